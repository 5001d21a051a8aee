/*
 * Retrofit declaration of a multipart POST to FileManager/UploadPortalDocumentMultipart that
 * returns SaveDocumentResponseObj. Each RequestBody argument becomes a form part named by its
 * @Part value, and the array of MultipartBody.Part carries the files with their own part headers.
 */
package helper;

import com.melnelio.rio.seafarerportalandroid.SaveDocumentResponseObj;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface SaveDocumentApiInterface {

    /**
     * The file array has no part name because each MultipartBody.Part already carries its own
     * Content-Disposition header, which Retrofit requires for that type.
     */
    @Multipart
    @POST("FileManager/UploadPortalDocumentMultipart")
    Call<SaveDocumentResponseObj> saveDocument(

            @Part MultipartBody.Part[] file,
            @Part("EmpId") RequestBody EmpId,
            @Part("DeviceId") RequestBody DeviceId,
            @Part("Id") RequestBody Id,
            @Part("OperationType") RequestBody OperationType,
            @Part("SubOperationType") RequestBody SubOperationType,
            @Part("DocType") RequestBody DocType,
            @Part("CountryId") RequestBody CountryId,
            @Part("DocumentId") RequestBody DocumentId,
            @Part("DocumentNo") RequestBody DocumentNo,
            @Part("NationalDoc") RequestBody NationalDoc,
            @Part("ExpiryDate") RequestBody ExpiryDate,
            @Part("IssueDate") RequestBody IssueDate,
            @Part("IssuePlace") RequestBody IssuePlace,
            @Part("Attachment") RequestBody Attachment,
            @Part("Remarks") RequestBody Remarks,
            @Part("Active") RequestBody Active,
            @Part("Option") RequestBody Option,
            @Part("DeletedIds") RequestBody DeletedIds
    );


}
