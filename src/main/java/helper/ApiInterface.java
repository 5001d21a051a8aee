/*
 * Declares the Retrofit call that uploads an expense claim as a multipart POST to
 * Payment/InsertExpenseV2 and returns a MultipleAttachmentSubmitClaimResponseObj. Each attachment
 * is its own MultipartBody.Part in the array. Each form field is a named RequestBody part.
 */
package helper;

import com.melnelio.rio.seafarerportalandroid.MultipleAttachmentSubmitClaimResponseObj;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiInterface {
    /**
     * Part names such as VesselId, OperationType and DeletedIds are sent verbatim as the multipart
     * field names, so renaming one changes what the server receives. The array lets one request
     * carry several files alongside the same set of form fields.
     */
    @Multipart
    @POST("Payment/InsertExpenseV2")
    Call<MultipleAttachmentSubmitClaimResponseObj> saveExpense(@Part MultipartBody.Part fileName[], @Part("VesselId") RequestBody vesselId,
                                                               @Part("VesselObjectId") RequestBody vesselObjectId,
                                                               @Part("EmpId") RequestBody empId,
                                                               @Part("ExpenseId") RequestBody expenseId,
                                                               @Part("OperationType") RequestBody operationType,
                                                               @Part("ExpenseDate") RequestBody expenseDate,
                                                               @Part("CategoryCode") RequestBody categoryCode,
                                                               @Part("Description") RequestBody description,
                                                               @Part("Amount") RequestBody amount,
                                                               @Part("CurrencyId") RequestBody currencyId,
                                                               @Part("Place") RequestBody place,
                                                               @Part("DeviceId") RequestBody deviceId,
                                                               @Part("DeletedIds") RequestBody deletedIds);

}
