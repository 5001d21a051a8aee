/*
 * Shows one beneficiary's bank details, taken from the fragment arguments, and drives the next
 * step of adding or changing that account when the single button is pressed. onCreateView fills
 * the text views and sets the button label from the session's on-board flag and the source page,
 * and the click handler then picks its action by that label. Off board, Confirm posts to
 * Home/GenerateOTP and, on success, swaps in OTPCheckingFragment with the same model and source
 * page. On board, Save posts the record straight to BankAccount/BankAccount as an insert or
 * update, and success swaps in a fresh copy of this fragment marked "OTP" whose OK button closes
 * the activity. Every request shares one progress dialog that its callbacks hide, and the two
 * validate methods post nearly the same JSON to BankAccount/ValidateBankAccountAndOTP.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import helper.CommonFunctions;
import helper.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment shown inside R.id.containerBankConfirm; it also places later screens,
 * OTPCheckingFragment or a new copy of itself, into that same container.
 */
public class BankConfirmationFragment extends Fragment{
	TextView txtBeneficiaryName, txtAccountHolder, txtAccountNumber, txtCurrency, txtBankName, txtBranchName, txtCity, txtCountry, txtSwiftCode, txtIfscCode, txtSortCode, txtConfirmation, txtCheckDetails, txtAccountNo;
	Button btnConfirm;
	/**
	 * Set only from the "BeneficiaryModel" argument; every request body and every fragment this
	 * one opens reads it, so the button paths need the arguments to have been given.
	 */
	BeneficiaryModel beneficiaryModel;
	/**
	 * Source page from the "FromPage" argument; it picks confirm or success wording and is passed
	 * on unchanged to OTPCheckingFragment.
	 */
	String fromPage;
	CommonFunctions commonFunctions;
	/**
	 * One dialog for all requests; showDialog and hideDialog guard on isShowing, so repeated show
	 * or hide calls do nothing extra.
	 */
	private ProgressDialog pDialog;
	SessionManager sessionManager;
	String otp; // set by OTPCheckingFragment off board; null (no key) on board

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View bankConfirmation = inflater.inflate( R.layout.bank_confirmation, container, false);
		sessionManager = new SessionManager(getActivity());
		pDialog = new ProgressDialog(getActivity());
		commonFunctions = new CommonFunctions(getActivity());
		// Not cancelable, so the user can't dismiss it by pressing Back while a request is in
		// flight; only the request callbacks close it.
		pDialog.setCancelable(false);
		txtBeneficiaryName = (TextView)bankConfirmation.findViewById(R.id.txtBeneficiaryName);
		txtAccountHolder = (TextView)bankConfirmation.findViewById(R.id.txtAccountHolder);
		txtAccountNumber = (TextView)bankConfirmation.findViewById(R.id.txtAccountNumber);
		txtAccountNo = (TextView)bankConfirmation.findViewById(R.id.txtAccountNo);
		txtCurrency = (TextView)bankConfirmation.findViewById(R.id.txtCurrency);
		txtBankName = (TextView)bankConfirmation.findViewById(R.id.txtBankName);
		txtBranchName = (TextView)bankConfirmation.findViewById(R.id.txtBranchName);
		txtCity = (TextView)bankConfirmation.findViewById(R.id.txtCity);
		txtCountry = (TextView)bankConfirmation.findViewById(R.id.txtCountry);
		txtSwiftCode = (TextView)bankConfirmation.findViewById(R.id.txtSwiftCode);
		txtIfscCode = (TextView)bankConfirmation.findViewById(R.id.txtIfscCode);
		txtSortCode = (TextView)bankConfirmation.findViewById(R.id.txtSortCode);
		txtConfirmation = (TextView)bankConfirmation.findViewById(R.id.txtConfirmation);
		txtCheckDetails = (TextView)bankConfirmation.findViewById(R.id.txtCheckDetails);
		btnConfirm = (Button)bankConfirmation.findViewById(R.id.btnConfirm);
		// This first label can be overwritten below: a non-add source page turns it into "OK", and
		// the click handler branches on the final text.
		if(sessionManager.getIsOnBoard()){
			btnConfirm.setText("Save");
		} else{
			btnConfirm.setText("Confirm");
		}
		// With no arguments the views keep their layout text and beneficiaryModel stays null; when
		// arguments exist, FromPage must be set, since equals is called on it.
		if(!(getArguments()==null)){
			beneficiaryModel = getArguments().getParcelable("BeneficiaryModel");
			fromPage = getArguments().getString("FromPage");

			// Coming from the add screens asks for confirmation; any other source shows the saved state
			if(fromPage.equals("AddBeneficiary") || fromPage.equals("BSMAddBeneficiary"))
			{
				txtConfirmation.setText(R.string.confirmation_add);
				txtCheckDetails.setText(R.string.confirmation_add_details);
			} else{
				txtConfirmation.setText(R.string.success_add);
				txtCheckDetails.setText(R.string.beneficiary_saved);
				btnConfirm.setText("OK");
			}

			txtBeneficiaryName.setText(beneficiaryModel.getBenificiaryName());
			txtAccountHolder.setText(beneficiaryModel.getBenificiaryName());
			// An empty account number means the account is given by IBAN, so the IBAN goes into
			// the number field and the label changes to match; a null account number would throw
			// here instead.
			if(beneficiaryModel.getAccountNo().equals("")){
				txtAccountNumber.setText(beneficiaryModel.getIban());
				txtAccountNo.setText("IBAN Number");
			} else{
				txtAccountNo.setText("Account Number");
				txtAccountNumber.setText(beneficiaryModel.getAccountNo());
			}
			txtCurrency.setText(beneficiaryModel.getCurrency());
			txtBankName.setText(beneficiaryModel.getBankName());
			txtBranchName.setText(beneficiaryModel.getBranchName());
			txtCity.setText(beneficiaryModel.getCity());
			txtCountry.setText(beneficiaryModel.getCountryName());
			txtSwiftCode.setText(beneficiaryModel.getSwiftCode());
			txtIfscCode.setText(beneficiaryModel.getIfscCode());
			txtSortCode.setText(beneficiaryModel.getSortCode());
		}
		// Chooses among save, OTP and close by the session flag together with the button's text,
		// not by fromPage.
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Button buttonClick = (Button)v;

				// On board with "Save": the dialog opens here, before the request, because
				// saveBeneficiary and updateBeneficiary only hide it in their callbacks.
				if(sessionManager.getIsOnBoard() && btnConfirm.getText().equals("Save")){
					pDialog.setMessage("Please wait...");
					showDialog();
					// Any operation other than exactly "INSERT" goes to updateBeneficiary, which
					// sends the model's ID.
					if(beneficiaryModel.getOperation().equals("INSERT"))
						saveBeneficiary();
					else
						updateBeneficiary();
				} else if((!sessionManager.getIsOnBoard() && btnConfirm.getText().equals("Confirm"))){
					generateOTP();
				}
				else{
					// Reached for "OK", e.g. the success copy made by moveToSuccessPage with
					// FromPage "OTP": on board the label starts as "Save", becomes "OK", so
					// neither earlier branch matches and the activity closes.
					getActivity().finish();
				}

			}
		});
		return bankConfirmation;
	}

	/**
	 * Builds a request with a ControlEntity array and a BankAccount array, one object each, and
	 * posts it to the validate endpoint; unlike validateAndGenerateOTP it does not open the dialog
	 * itself, yet its callbacks hide it.
	 */
	private void validateBeneficiary(final int operation) {
		JSONObject bankConfirm = new JSONObject();

		JSONArray controlArray = new JSONArray();
		JSONObject controlObj1 = new JSONObject();
		// Operation 1 gives an update control entry; every other value, 0 included, gives an
		// insert one.
		if(operation==1){
			try {
				controlObj1.put("OPR_TYPE", "UPD");
				controlObj1.put("SUB_OPR_TYPE", "Normal");
				controlObj1.put("EmpId", String.valueOf(sessionManager.getEmpID()));
				controlObj1.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else{
			try {
				controlObj1.put("OPR_TYPE", "INS");
				controlObj1.put("SUB_OPR_TYPE", "");
				controlObj1.put("EmpId", String.valueOf(sessionManager.getEmpID()));
				controlObj1.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		controlArray.put(controlObj1);

		JSONArray bankArray = new JSONArray();
		JSONObject bankObj = new JSONObject();
		try {
			// Only 0 is treated as insert here, so a value such as 2 pairs an INS control entry
			// with a UPD bank row, since the two checks test different values.
			if(operation==0){
				bankObj.put("ID", "");
				bankObj.put("OPERATION_TYPE", "INS");
			} else{
				System.out.println("id---->"+beneficiaryModel.getId());
				// The ID is put in whatever type getId returns, while updateBeneficiary sends it
				// as a string.
				bankObj.put("ID", beneficiaryModel.getId());
				bankObj.put("OPERATION_TYPE", "UPD");
			}
			bankObj.put("EMP_ID", String.valueOf(sessionManager.getEmpID()));
			bankObj.put("ACCOUNT_TYPE_ID", "");
			bankObj.put("COUNTRY_ID", String.valueOf(beneficiaryModel.getCountryId()));
			bankObj.put("CURRENCY_ID", String.valueOf(beneficiaryModel.getCurrencyId()));
			bankObj.put("COMPANY_BANK_ID", "0");
			bankObj.put("ACCOUNT_NO", beneficiaryModel.getAccountNo());
			bankObj.put("BENEFICIARY_NAME", beneficiaryModel.getBenificiaryName());
			bankObj.put("APPROVED", "PND");
			bankObj.put("ACTIVE", "Y");
			bankObj.put("SELF_ACCOUNT", beneficiaryModel.getIsPrimary());
			bankObj.put("REMITTENCE_TYPE", "");
			bankObj.put("ALLOT_AMOUNT", "0");
			bankObj.put("BANK_ID", String.valueOf(beneficiaryModel.getBankId()));
			bankObj.put("BANK_BRANCH_MF_ID", String.valueOf(beneficiaryModel.getBranchId()));
			bankObj.put("ABA_NO", "");
			bankObj.put("IBAN", beneficiaryModel.getIban());
			bankObj.put("SWIFT_CODE", beneficiaryModel.getSwiftCode());
			bankObj.put("SORT_CODE", beneficiaryModel.getSortCode());
			bankObj.put("PERSON_CODE", "");
			bankObj.put("BENIFICIARY_ID", beneficiaryModel.getBenificiaryId());
			bankObj.put("REMARKS", "");
			bankObj.put("TYPE_OF_SALARY", "");
			bankObj.put("DOB", "");
			// A fixed value here and in validateAndGenerateOTP, whereas saveBeneficiary and
			// updateBeneficiary send the session's employee id in this field.
			bankObj.put("MODIFIED_BY_ID", "2965");
			bankObj.put("MODIFIED_ON", "");
			bankObj.put("IFSC_CODE", beneficiaryModel.getIfscCode());
			bankObj.put("Payee_Currency_ID", "");
			bankObj.put("SENDERS_ACCOUNT_ID", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bankArray.put(bankObj);
		try {
			bankConfirm.put("ControlEntity", controlArray);
			bankConfirm.put("BankAccount", bankArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Logs the full request body, bank details included, at debug level.
		Log.d("params", bankConfirm.toString());
		Log.d("url", AppConfig.URL_SERVER + "BankAccount/ValidateBankAccountAndOTP");

		// Each call goes on the app's one RequestQueue (AppController).
		RequestQueue bankQueue = AppController.getInstance().getRequestQueue();
		JsonObjectRequest bankConfirmation = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER+"BankAccount/ValidateBankAccountAndOTP", bankConfirm, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// The dialog is closed before the response is read, so it closes on the
					// failure path as well as on success.
					hideDialog();
					// A passing response moves on to OTP entry, keeping the same model and source
					// page so the OTP screen can finish the same operation.
					if(commonFunctions.isAuthenticateUser(response)){

						OTPCheckingFragment otpChecking = new OTPCheckingFragment();
						FragmentManager fragmentManager = getFragmentManager();
						Bundle bundleBeneficiary = new Bundle();
						bundleBeneficiary.putParcelable("BeneficiaryModel", beneficiaryModel);
						bundleBeneficiary.putString("FromPage", fromPage);
						otpChecking.setArguments(bundleBeneficiary);
						// Added to the back stack, so Back from the OTP screen returns to this
						// confirmation.
						fragmentManager.beginTransaction().replace(R.id.containerBankConfirm, otpChecking).addToBackStack(null).commit();
					} else{
						// A failing response is expected to carry CommonEntity.Message; the cast
						// requires the host activity to be AddBeneficiary, and any exception from
						// it is caught below.
						JSONObject commonEntity = response.getJSONObject("CommonEntity");
						((AddBeneficiary)getActivity()).showAlert( getFragmentManager(), commonEntity.getString("Message") );
					}
				} catch (Exception e) {
					// Covers JSON or cast errors from the reply; the dialog is hidden again here,
					// which does nothing if it is already closed.
					hideDialog();
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("PANDA", "Error: " + error.getMessage());
				Log.d("PANDA", error.toString());
				hideDialog();
			}
		});
		// Sets a 250,000 ms (250 s) socket timeout with Volley's default retry count and backoff
		// multiplier, so a POST that times out can be sent to the server again.
		bankConfirmation.setRetryPolicy(new DefaultRetryPolicy(250000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		bankQueue.add(bankConfirmation);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow( getView().getWindowToken(), 0);
	}

	/**
	 * Same request body as validateBeneficiary plus CARD_NO, and it shows the dialog itself;
	 * operation 1 means update and 0 means insert, with the same split for other values.
	 */
	public void validateAndGenerateOTP(int operation){
		pDialog.setMessage("Please wait...");
		showDialog();
		JSONObject bankConfirm = new JSONObject();

		JSONArray controlArray = new JSONArray();
		JSONObject controlObj1 = new JSONObject();
		if(operation==1){
			try {
				controlObj1.put("OPR_TYPE", "UPD");
				controlObj1.put("SUB_OPR_TYPE", "Normal");
				controlObj1.put("EmpId", String.valueOf(sessionManager.getEmpID()));
				controlObj1.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else{
			try {
				controlObj1.put("OPR_TYPE", "INS");
				controlObj1.put("SUB_OPR_TYPE", "");
				controlObj1.put("EmpId", String.valueOf(sessionManager.getEmpID()));
				controlObj1.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		controlArray.put(controlObj1);

		JSONArray bankArray = new JSONArray();
		JSONObject bankObj = new JSONObject();
		try {
			if(operation==0){
				bankObj.put("ID", "");
				bankObj.put("OPERATION_TYPE", "INS");
			} else{
				System.out.println("id---->"+beneficiaryModel.getId());
				bankObj.put("ID", beneficiaryModel.getId());
				bankObj.put("OPERATION_TYPE", "UPD");
			}
			bankObj.put("EMP_ID", String.valueOf(sessionManager.getEmpID()));
			bankObj.put("ACCOUNT_TYPE_ID", "");
			bankObj.put("COUNTRY_ID", String.valueOf(beneficiaryModel.getCountryId()));
			bankObj.put("CURRENCY_ID", String.valueOf(beneficiaryModel.getCurrencyId()));
			bankObj.put("COMPANY_BANK_ID", "0");
			bankObj.put("ACCOUNT_NO", beneficiaryModel.getAccountNo());
			bankObj.put("BENEFICIARY_NAME", beneficiaryModel.getBenificiaryName());
			bankObj.put("APPROVED", "PND");
			bankObj.put("ACTIVE", "Y");
			bankObj.put("SELF_ACCOUNT", beneficiaryModel.getIsPrimary());
			bankObj.put("REMITTENCE_TYPE", "");
			bankObj.put("ALLOT_AMOUNT", "0");
			bankObj.put("BANK_ID", String.valueOf(beneficiaryModel.getBankId()));
			bankObj.put("BANK_BRANCH_MF_ID", String.valueOf(beneficiaryModel.getBranchId()));
			bankObj.put("ABA_NO", "");
			bankObj.put("IBAN", beneficiaryModel.getIban());
			bankObj.put("SWIFT_CODE", beneficiaryModel.getSwiftCode());
			bankObj.put("SORT_CODE", beneficiaryModel.getSortCode());
			bankObj.put("PERSON_CODE", "");
			bankObj.put("BENIFICIARY_ID", beneficiaryModel.getBenificiaryId());
			bankObj.put("REMARKS", "");
			// Only this validate call sends the model's card number; saveBeneficiary and
			// updateBeneficiary send an empty CARD_NO.
			bankObj.put("CARD_NO", beneficiaryModel.getCardNumber());
			bankObj.put("TYPE_OF_SALARY", "");
			bankObj.put("DOB", "");
			bankObj.put("MODIFIED_BY_ID", "2965");
			bankObj.put("MODIFIED_ON", "");
			bankObj.put("IFSC_CODE", beneficiaryModel.getIfscCode());
			bankObj.put("Payee_Currency_ID", "");
			bankObj.put("SENDERS_ACCOUNT_ID", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bankArray.put(bankObj);
		try {
			bankConfirm.put("ControlEntity", controlArray);
			bankConfirm.put("BankAccount", bankArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.d("params", bankConfirm.toString());
		Log.d("url", AppConfig.URL_SERVER + "BankAccount/ValidateBankAccountAndOTP");

		RequestQueue bankQueue = AppController.getInstance().getRequestQueue();
		JsonObjectRequest bankConfirmation = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER+"BankAccount/ValidateBankAccountAndOTP", bankConfirm, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// The dialog stays up while the response is handled and is hidden after the
					// try block, so it closes on success, on a failing reply and after a caught
					// exception.
					if(commonFunctions.isAuthenticateUser(response)){
						OTPCheckingFragment otpChecking = new OTPCheckingFragment();
						FragmentManager fragmentManager = getFragmentManager();
						Bundle bundleBeneficiary = new Bundle();
						bundleBeneficiary.putParcelable("BeneficiaryModel", beneficiaryModel);
						bundleBeneficiary.putString("FromPage", fromPage);
						otpChecking.setArguments(bundleBeneficiary);
						fragmentManager.beginTransaction().replace(R.id.containerBankConfirm, otpChecking).addToBackStack(null).commit();
					} else{
						JSONObject commonEntity = response.getJSONObject("CommonEntity");
						((AddBeneficiary)getActivity()).showAlert( getFragmentManager(), commonEntity.getString("Message") );
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				hideDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("PANDA", "Error: " + error.getMessage());
				Log.d("PANDA", error.toString());
				hideDialog();
			}
		});
		bankConfirmation.setRetryPolicy(new DefaultRetryPolicy(250000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		bankQueue.add(bankConfirmation);
	}

	/**
	 * Asks the server to issue an OTP for this employee and device; it sends no bank data, which
	 * travels on later in the model given to OTPCheckingFragment.
	 */
	private void generateOTP() {
		pDialog.setMessage("Please wait...");
		showDialog();

		JSONObject OTPGenerate = new JSONObject();

		try {
			OTPGenerate.put("EmpId", String.valueOf(sessionManager.getEmpID()));
			// DeviceId is put as returned by the session, not turned into a string as in the other
			// requests.
			OTPGenerate.put("DeviceId", sessionManager.getDeviceID());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.d("params", OTPGenerate.toString());
		Log.d("url", AppConfig.URL_SERVER + "Home/GenerateOTP");

		RequestQueue OTPQueue = AppController.getInstance().getRequestQueue();
		JsonObjectRequest OTPGen = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER+"Home/GenerateOTP", OTPGenerate, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject confirmation) {
				// A reply the server marks as failed shows its message (isAutenticate) and stays
				// here; any other reply moves on to OTP entry.
				try {
					System.out.println("OTP------------"+confirmation);
					hideDialog();
					// A failing reply returns here with the dialog already closed and the screen
					// unchanged.
					if(!commonFunctions.isAutenticate(confirmation)){
						return;
					}
					OTPCheckingFragment otpChecking = new OTPCheckingFragment();
					FragmentManager fragmentManager = getFragmentManager();
					Bundle bundleBeneficiary = new Bundle();
					bundleBeneficiary.putParcelable("BeneficiaryModel", beneficiaryModel);
					bundleBeneficiary.putString("FromPage", fromPage);
					otpChecking.setArguments(bundleBeneficiary);
					// On the back stack, so Back from OTP entry comes back to this confirmation
					// screen.
					fragmentManager.beginTransaction().replace(R.id.containerBankConfirm, otpChecking).addToBackStack(null).commit();
				} catch (Exception e) {
					hideDialog();
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network and timeout errors only close the dialog and log; the user stays on this
				// screen and can press Confirm again.
				hideDialog();
				VolleyLog.d("PANDA", "Error: " + error.getMessage());
				Log.d("PANDA", error.toString());
			}
		});
		// Same 250 s timeout and default retry settings as the other requests in this fragment.
		OTPGen.setRetryPolicy(new DefaultRetryPolicy(250000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		OTPQueue.add(OTPGen);
	}

	/**
	 * Skips show when already visible, so the click handler and a request method can both call it.
	 */
	private void showDialog() {
		if (!pDialog.isShowing())
			pDialog.show();
	}

	/**
	 * Skips dismiss when not visible, so the repeated calls in the response handlers are harmless.
	 */
	private void hideDialog() {
		if (pDialog.isShowing())
			pDialog.dismiss();
	}

	/**
	 * Posts an insert of the beneficiary to BankAccount/BankAccount; it is called on board only,
	 * after the click handler has shown the dialog.
	 */
	void saveBeneficiary() {
		JSONObject saveBank = new JSONObject();

		JSONArray controlArray = new JSONArray();
		JSONObject controlObj1 = new JSONObject();
		try {
			controlObj1.put("OPR_TYPE", "INS");
			controlObj1.put("SUB_OPR_TYPE", "");
			controlObj1.put("EmpId", String.valueOf(sessionManager.getEmpID()));
			controlObj1.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
			// The OTP goes in the control entry, not in the bank row.
			controlObj1.put("OTP", otp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		controlArray.put(controlObj1);

		JSONArray bankArray = new JSONArray();
		JSONObject bankObj = new JSONObject();
		try {
			bankObj.put("ID", "");
			bankObj.put("OPERATION_TYPE", "INS");
			bankObj.put("EMP_ID", String.valueOf(sessionManager.getEmpID()));
			bankObj.put("ACCOUNT_TYPE_ID", "");
			bankObj.put("COUNTRY_ID", String.valueOf(beneficiaryModel.getCountryId()));
			bankObj.put("CURRENCY_ID", String.valueOf(beneficiaryModel.getCurrencyId()));
			bankObj.put("COMPANY_BANK_ID", "0");
			bankObj.put("ACCOUNT_NO", beneficiaryModel.getAccountNo());
			bankObj.put("BENEFICIARY_NAME", beneficiaryModel.getBenificiaryName());
			bankObj.put("APPROVED", "PND");
			bankObj.put("ACTIVE", "Y");
			bankObj.put("SELF_ACCOUNT", beneficiaryModel.getIsPrimary());
			bankObj.put("REMITTENCE_TYPE", "");
			bankObj.put("ALLOT_AMOUNT", "0");
			bankObj.put("BANK_ID", String.valueOf(beneficiaryModel.getBankId()));
			bankObj.put("BANK_BRANCH_MF_ID", String.valueOf(beneficiaryModel.getBranchId()));
			bankObj.put("ABA_NO", "");
			bankObj.put("IBAN", beneficiaryModel.getIban());
			bankObj.put("SWIFT_CODE", beneficiaryModel.getSwiftCode());
			bankObj.put("SORT_CODE", beneficiaryModel.getSortCode());
			bankObj.put("PERSON_CODE", "");
			bankObj.put("BENIFICIARY_ID", beneficiaryModel.getBenificiaryId());
			bankObj.put("REMARKS", "");
			bankObj.put("CARD_NO", "");
			bankObj.put("TYPE_OF_SALARY", "");
			bankObj.put("DOB", "");
			// Unlike the validate requests, the modifier is the session's own employee id.
			bankObj.put("MODIFIED_BY_ID", String.valueOf(sessionManager.getEmpID()));
			bankObj.put("MODIFIED_ON", "");
			bankObj.put("IFSC_CODE", beneficiaryModel.getIfscCode());
			bankObj.put("Payee_Currency_ID", "");
			bankObj.put("SENDERS_ACCOUNT_ID", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bankArray.put(bankObj);
		try {
			saveBank.put("ControlEntity", controlArray);
			saveBank.put("BankAccount", bankArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.d("params", saveBank.toString());
		Log.d("url", AppConfig.URL_SERVER + "BankAccount/BankAccount");

		RequestQueue saveQueue = AppController.getInstance().getRequestQueue();
		JsonObjectRequest savingBank = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER+"BankAccount/BankAccount", saveBank, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The dialog closes first, so it is already gone whether the response passes or
				// not; the second hide below does nothing.
				hideDialog();
				try {
					// The success screen is shown only when the response passes isAutenticate.
					// Otherwise the screen stays as it was.
					if(commonFunctions.isAutenticate(response)){
						hideDialog();
						moveToSuccessPage();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("PANDA", "Error: " + error.getMessage());
				Log.d("PANDA", error.toString());
				hideDialog();
			}
		});
		savingBank.setRetryPolicy(new DefaultRetryPolicy(250000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		saveQueue.add(savingBank);
	}

	/**
	 * Posts an update of the existing record to the same endpoint as saveBeneficiary; it differs
	 * in the UPD control and operation types and in sending the model's ID.
	 */
	void updateBeneficiary() {
		JSONObject saveBank = new JSONObject();

		JSONArray controlArray = new JSONArray();
		JSONObject controlObj1 = new JSONObject();
		try {
			controlObj1.put("OPR_TYPE", "UPD");
			controlObj1.put("SUB_OPR_TYPE", "Normal");
			controlObj1.put("EmpId", String.valueOf(sessionManager.getEmpID()));
			controlObj1.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
			controlObj1.put("OTP", otp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		controlArray.put(controlObj1);

		JSONArray bankArray = new JSONArray();
		JSONObject bankObj = new JSONObject();
		try {
			// Sent as a string, so an ID whose type is not a string still reaches the server as
			// text.
			bankObj.put("ID", String.valueOf(beneficiaryModel.getId()));
			bankObj.put("OPERATION_TYPE", "UPD");
			bankObj.put("EMP_ID", String.valueOf(sessionManager.getEmpID()));
			bankObj.put("ACCOUNT_TYPE_ID", "");
			bankObj.put("COUNTRY_ID", String.valueOf(beneficiaryModel.getCountryId()));
			bankObj.put("CURRENCY_ID", String.valueOf(beneficiaryModel.getCurrencyId()));
			bankObj.put("COMPANY_BANK_ID", "0");
			bankObj.put("ACCOUNT_NO", beneficiaryModel.getAccountNo());
			bankObj.put("BENEFICIARY_NAME", beneficiaryModel.getBenificiaryName());
			bankObj.put("APPROVED", "PND");
			bankObj.put("ACTIVE", "Y");
			bankObj.put("SELF_ACCOUNT", beneficiaryModel.getIsPrimary());
			bankObj.put("REMITTENCE_TYPE", "");
			bankObj.put("ALLOT_AMOUNT", "0");
			bankObj.put("BANK_ID", String.valueOf(beneficiaryModel.getBankId()));
			bankObj.put("BANK_BRANCH_MF_ID", String.valueOf(beneficiaryModel.getBranchId()));
			bankObj.put("ABA_NO", "");
			bankObj.put("IBAN", beneficiaryModel.getIban());
			bankObj.put("SWIFT_CODE", beneficiaryModel.getSwiftCode());
			bankObj.put("SORT_CODE", beneficiaryModel.getSortCode());
			bankObj.put("PERSON_CODE", "");
			bankObj.put("BENIFICIARY_ID", beneficiaryModel.getBenificiaryId());
			bankObj.put("REMARKS", "");
			bankObj.put("CARD_NO", "");
			bankObj.put("TYPE_OF_SALARY", "");
			bankObj.put("DOB", "");
			bankObj.put("MODIFIED_BY_ID", String.valueOf(sessionManager.getEmpID()));
			bankObj.put("MODIFIED_ON", "");
			bankObj.put("IFSC_CODE", beneficiaryModel.getIfscCode());
			bankObj.put("Payee_Currency_ID", "");
			bankObj.put("SENDERS_ACCOUNT_ID", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bankArray.put(bankObj);
		try {
			saveBank.put("ControlEntity", controlArray);
			saveBank.put("BankAccount", bankArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.d("params", saveBank.toString());
		Log.d("url", AppConfig.URL_SERVER + "BankAccount/BankAccount");

		RequestQueue saveQueue = AppController.getInstance().getRequestQueue();
		JsonObjectRequest updateBank = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER+"BankAccount/BankAccount", saveBank, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				hideDialog();
				try {
					// The success screen is shown only when the response passes isAutenticate.
					// Otherwise the screen stays as it was.
					if(commonFunctions.isAutenticate(response)){

						hideDialog();
						moveToSuccessPage();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("PANDA", "Error: " + error.getMessage());
				Log.d("PANDA", error.toString());
				hideDialog();
			}
		});
		updateBank.setRetryPolicy(new DefaultRetryPolicy(250000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		saveQueue.add(updateBank);
	}

	/**
	 * Replaces this screen with a new copy of this fragment showing the saved state; because "OTP"
	 * is not an add page, that copy shows the success texts and an "OK" button.
	 */
	private void moveToSuccessPage() {
		BankConfirmationFragment successFragment = new BankConfirmationFragment();
		FragmentManager fragmentManager = getFragmentManager();
		Bundle bundleBeneficiary = new Bundle();
		bundleBeneficiary.putParcelable("BeneficiaryModel", beneficiaryModel);
		// Any value other than the two add pages works the same way in onCreateView; "OTP" is the
		// one this fragment uses.
		bundleBeneficiary.putString("FromPage", "OTP");
		successFragment.setArguments(bundleBeneficiary);
		// It goes on the back stack, whose depth AddBeneficiary.backToActivity reads: Back from
		// here asks and then clears to the empty form (on board), or closes the screen (off board).
		fragmentManager.beginTransaction().replace(R.id.containerBankConfirm, successFragment).addToBackStack(null).commit();
	}

}
