/*
 * Keeps one MyProfileModel built from the first row of the MyProfile table, and setProfileData
 * paints every view from it. That happens on open, at the end of each server chain and after a
 * save. A refresh is a chain of three POSTs through post: each reply is written to the database by
 * its MyProfileDBHelper method, and an accepted reply starts the next step until the address step
 * ends it with a repaint. Editing first reloads details from EDIT_PROFILE and then fills a dialog
 * from the model; choosing a country reloads its states, and saving writes the database only after
 * the server accepts. Every request adds EmpId and DeviceId and shares the ProgressDialog and
 * swipe spinner.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.CountryStateDBHelper;
import SQLiteHelper.MyProfileDBHelper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import helper.CommonFunctions;
import helper.SessionManager;
import helper.SpinnerObject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "My Profile" (drawer 1). Shows the profile stored in MyProfile.db and refreshes it from the
 * server (profile, basic info, then address). The local address and phone numbers can be edited
 * and saved. Rows open the family members, the reminder settings and the photo full size.
 */
public class ProfileFragment extends Fragment {

    /**
     * Local address fields in the order of the edit views below; the keys are sent as written and
     * equal the ProfileEntity column names.
     */
    private static final String[] LOCAL_KEYS = {"local_address_1", "local_address_2", "local_address_3", "local_address_4",
            "local_city", "local_Mobile_code", "local_Mobile", "local_phone_1_code", "local_phone_1", "local_phone_2_code", "local_phone_2"};
    /**
     * Must keep the same length and order as LOCAL_KEYS and as the values array in showEditDialog.
     * saveProfile relies on the indices: 0 to 3 are the address lines, 4 is the city, 5 and 6 the
     * mobile code and number, and 7 to 10 the two phone codes and numbers.
     */
    private static final int[] LOCAL_VIEWS = {R.id.edtAddress1, R.id.edtAddress2, R.id.edtAddress3, R.id.edtAddress4,
            R.id.edtCity, R.id.edtMobileCode, R.id.edtMobile, R.id.edtPhone1Code, R.id.edtPhone1, R.id.edtPhone2Code, R.id.edtPhone2};

    private ProgressDialog pDialog;
    private SessionManager session;
    private CommonFunctions objCommon;
    private MyProfileDBHelper myProfileDBHelper;
    private CountryStateDBHelper countryStateDBHelper;
    private SwipeRefreshLayout swipeContainer;
    private CircleImageView imgProfile;
    private ImageView imgBlur;
    private TextView txtName, txtRank, txtCode, txtEmail, txtMobile, txtDob, txtSex, txtBirthPlace, txtSeniority,
            txtPermanentAddress, txtLocalAddress, txtLocalPhones;
    private View linSettings;
    private Spinner spnCountry, spnState;
    /**
     * Starts as an empty model, so the views can be filled even before any stored row exists.
     * setProfileData replaces it only when the table has a row.
     */
    private MyProfileModel profile = new MyProfileModel();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.profile_fragment, container, false);
        objCommon = new CommonFunctions(getActivity());
        session = new SessionManager(getActivity());
        myProfileDBHelper = new MyProfileDBHelper(getActivity());
        countryStateDBHelper = new CountryStateDBHelper(getActivity());
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);

        imgProfile = (CircleImageView) rootView.findViewById(R.id.imgProfile);
        imgBlur = (ImageView) rootView.findViewById(R.id.imgBlur);
        txtName = (TextView) rootView.findViewById(R.id.txtName);
        txtRank = (TextView) rootView.findViewById(R.id.txtRank);
        txtCode = (TextView) rootView.findViewById(R.id.txtCode);
        txtEmail = (TextView) rootView.findViewById(R.id.txtEmail);
        txtMobile = (TextView) rootView.findViewById(R.id.txtMobile);
        txtDob = (TextView) rootView.findViewById(R.id.txtDob);
        txtSex = (TextView) rootView.findViewById(R.id.txtSex);
        txtBirthPlace = (TextView) rootView.findViewById(R.id.txtBirthPlace);
        txtSeniority = (TextView) rootView.findViewById(R.id.txtSeniority);
        txtPermanentAddress = (TextView) rootView.findViewById(R.id.txtPermanentAddress);
        txtLocalAddress = (TextView) rootView.findViewById(R.id.txtLocalAddress);
        txtLocalPhones = (TextView) rootView.findViewById(R.id.txtLocalPhones);
        linSettings = rootView.findViewById(R.id.linSettings);

        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts the whole three-step chain without the dialog; hideDialog stops
                // the refresh spinner when the chain ends.
                fetchProfileData(MyProfileContract.MyProfile.PROFILE_METHOD, true);
            }
        });

        rootView.findViewById(R.id.linFamilyMembers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), FamilyMemberActivity.class));
            }
        });
        linSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SettingsActivity fills its list only when it gets this extra; the value is not read.
                Intent settings = new Intent(getActivity(), SettingsActivity.class);
                settings.putExtra(helper.AppConfig.SETTING_FROM_PROFILE, 1);
                startActivity(settings);
            }
        });
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty stored image means no photo, so tapping the picture does nothing.
                if (!session.getEmpImagePath().equals("")) {
                    // The same file the login writes the photo to.
                    Intent image = new Intent(getActivity(), ImageViewActivity.class);
                    image.putExtra("IMAGE_URL", new EncodeDecode64(getActivity(), session.getEmpID() + "profile.png").decodeFile(session.getEmpImagePath()));
                    startActivity(image);
                }
            }
        });
        rootView.findViewById(R.id.imgEditAddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchEditDetails();
            }
        });

        // The stored profile shows at once; the server's copy replaces it when it arrives.
        setProfileData();
        fetchProfileData(MyProfileContract.MyProfile.PROFILE_METHOD, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).setTitle(getResources().getStringArray(R.array.nav_drawer_items)[0]);
    }

    private void setProfileData() {
        SQLiteDatabase db = myProfileDBHelper.getReadableDatabase();
        // Only the first row of the table is read.
        Cursor c = db.query(MyProfileContract.MyProfile.TABLE_NAME, null, null, null, null, null, null);
        // With an empty table, the previous model is kept, so the views show its values or the
        // empty defaults.
        if (c.moveToFirst()) {
            // The phone is the permanent mobile code and number joined by a space. For example,
            // code "91" and number "12345" give "91 12345", and if either is empty only the other
            // remains.
            profile = new MyProfileModel(value(c, "Id"), value(c, "Code"), value(c, "Name"), value(c, "Current_Rank_Name"),
                    value(c, "Email"), join(" ", value(c, "Permanent_Mobile_code"), value(c, "Permanent_Mobile")),
                    value(c, "permanent_address_1"), value(c, "permanent_address_2"), value(c, "permanent_address_3"), value(c, "permanent_state_name"),
                    value(c, "Address"), value(c, "City"), value(c, "Country"),
                    value(c, "local_address_1"), value(c, "local_address_2"), value(c, "local_address_3"), value(c, "local_address_4"),
                    value(c, "local_city"), value(c, "local_state_name"), value(c, "local_state_code"), value(c, "local_pin"),
                    value(c, "local_country_name"), value(c, "local_country_id"), value(c, "local_phone_1_code"), value(c, "local_phone_1"),
                    value(c, "local_phone_2_code"), value(c, "local_phone_2"), value(c, "local_Mobile_code"), value(c, "local_Mobile"),
                    value(c, "NextSeniorityDate"), value(c, "NextSeniorityLabel"));
            profile.setSex(value(c, "SEX"));
            profile.setDob(value(c, "DOB"));
            profile.setBirthPlace(value(c, "BIRTH_PLACE"));
        }
        // The model now holds the strings, so the cursor and database are closed before the views
        // are drawn.
        c.close();
        db.close();

        txtName.setText(profile.getName());
        txtRank.setText(profile.getRank());
        txtCode.setText(profile.getCode());
        txtEmail.setText(profile.getEmail());
        txtMobile.setText(profile.getPhone());
        txtDob.setText(profile.getDob());
        txtSex.setText(profile.getSex());
        txtBirthPlace.setText(profile.getBirthPlace());
        // Empty unless the seniority feature is on (updateMyBasicProfileInfo blanks it otherwise).
        txtSeniority.setText(join(": ", profile.getSeniorityLabel(), profile.getSeniorityDate()));
        txtPermanentAddress.setText(join("\n", profile.getPermAdd1(), profile.getPermAdd2(), profile.getPermAdd3(),
                profile.getCity(), profile.getPermStateName(), profile.getCountry()));
        // Country and pin share the last line, for example "Country 123456". That line disappears
        // when both are empty.
        txtLocalAddress.setText(join("\n", profile.getLocalAdd1(), profile.getLocalAdd2(), profile.getLocalAdd3(), profile.getLocalAdd4(),
                profile.getLocalCity(), profile.getLocalStateName(), join(" ", profile.getLocalCountryName(), profile.getLocalPin())));
        // Each phone is code plus number on its own line; a phone with both parts empty leaves no
        // line.
        txtLocalPhones.setText(join("\n", join(" ", profile.getLocalMobileCode(), profile.getLocalMobile()),
                join(" ", profile.getPhone1Code(), profile.getPhone1()), join(" ", profile.getPhone2Code(), profile.getPhone2())));
        // The settings row is hidden only when the stored flag is exactly "Y"; any other value,
        // including empty, shows it.
        linSettings.setVisibility(session.getIsSettingsDisabled().equals("Y") ? View.GONE : View.VISIBLE);

        if (session.getEmpImagePath().equals("")) {
            imgProfile.setImageResource(R.drawable.no_image);
        } else {
            try {
                // The session value is decoded as Base64 image bytes here; an exception during
                // decoding falls back to the placeholder.
                byte[] decodedString = Base64.decode(session.getEmpImagePath(), Base64.DEFAULT);
                imgProfile.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
            } catch (Exception e) {
                imgProfile.setImageResource(R.drawable.no_image);
            }
        }
        if (!session.getEmpBlurImagePath().equals("")) {
            // The blurred background is read from a file path. When none is stored, the layout's
            // own image stays.
            imgBlur.setImageBitmap(BitmapFactory.decodeFile(session.getEmpBlurImagePath()));
        }
    }

    private static String value(Cursor c, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a column the table lacks, so
        // every name passed here must exist in the schema.
        String value = c.getString(c.getColumnIndexOrThrow(column));
        // Null cells become empty strings, so model fields read from the database are never null
        // for the equals calls made on them later.
        return value == null ? "" : value;
    }

    /** Joins the non-empty parts, so missing lines leave no gaps. */
    private static String join(String separator, String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            // Parts are trimmed, and null or whitespace-only parts are skipped. For example,
            // join(", ", " a", "", "b ") gives "a, b".
            if (part != null && !part.trim().equals("")) {
                // The separator goes only between kept parts, never before the first one.
                text.append(text.length() == 0 ? "" : separator).append(part.trim());
            }
        }
        return text.toString();
    }

    /**
     * Fetches the profile, then the basic info, then the address, each stored by its own update
     * method, and shows the result.
     */
    private void fetchProfileData(final String method, final boolean isSwipe) {
        // Only the first step of a non-swipe load shows the dialog. The later steps reuse it, and
        // a swipe relies on the refresh spinner instead.
        if (!isSwipe && method.equals(MyProfileContract.MyProfile.PROFILE_METHOD)) {
            pDialog.setMessage("Loading..");
            showDialog();
        }
        post(method, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (method.equals(MyProfileContract.MyProfile.PROFILE_METHOD)) {
                        // Each step's helper stores its own part of the reply. A parsing exception
                        // is only logged, and the chain still goes on to the check below.
                        myProfileDBHelper.updateMyProfileSQLite(response);
                        if (response.has("IsSettingsDisabled")) {
                            // Stored before the repaint, so setProfileData shows or hides the
                            // settings row by the new flag.
                            session.setIsSettingsDisabled(response.getString("IsSettingsDisabled"));
                        }
                    } else if (method.equals(MyProfileContract.MyProfile.FETCH_PROFILE_BASIC_INFO)) {
                        myProfileDBHelper.updateMyBasicProfileInfo(response);
                    } else {
                        myProfileDBHelper.updateProfileAddressDetails(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The next step is skipped when the screen has been left meanwhile.
                if (isAdded() && objCommon.isAutenticate(response) && !method.equals(MyProfileContract.MyProfile.FETCH_PROFILE_ADDRESS_DETAILS)) {
                    // The order is PROFILE_METHOD, then FETCH_PROFILE_BASIC_INFO, then
                    // FETCH_PROFILE_ADDRESS_DETAILS. A rejected reply ends the chain early with a
                    // repaint of whatever was stored so far.
                    fetchProfileData(method.equals(MyProfileContract.MyProfile.PROFILE_METHOD)
                            ? MyProfileContract.MyProfile.FETCH_PROFILE_BASIC_INFO : MyProfileContract.MyProfile.FETCH_PROFILE_ADDRESS_DETAILS, isSwipe);
                } else {
                    // The repaint and the dialog close happen once, at the end of the chain or on
                    // the step that stops it.
                    setProfileData();
                    hideDialog();
                }
            }
        });
    }

    /** The edit form opens on the server's current details. */
    private void fetchEditDetails() {
        pDialog.setMessage("Loading..");
        showDialog();
        post(MyProfileContract.MyProfile.EDIT_PROFILE, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The reply is stored before the check, so a later setProfileData shows whatever
                // updateProfileDetails kept. The edit dialog opens only for an accepted reply.
                myProfileDBHelper.updateProfileDetails(response);
                hideDialog();
                if (objCommon.isAutenticate(response)) {
                    setProfileData();
                    // The dialog is filled from profile, so it opens after setProfileData has
                    // reloaded the model.
                    showEditDialog();
                }
            }
        });
    }

    private void showEditDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.profile_edit);
        dialog.setTitle("Local address");
        final EditText[] edits = new EditText[LOCAL_VIEWS.length];
        // Same order as LOCAL_VIEWS, so values[i] fills the view LOCAL_VIEWS[i].
        String[] values = {profile.getLocalAdd1(), profile.getLocalAdd2(), profile.getLocalAdd3(), profile.getLocalAdd4(),
                profile.getLocalCity(), profile.getLocalMobileCode(), profile.getLocalMobile(), profile.getPhone1Code(),
                profile.getPhone1(), profile.getPhone2Code(), profile.getPhone2()};
        for (int i = 0; i < edits.length; i++) {
            edits[i] = (EditText) dialog.findViewById(LOCAL_VIEWS[i]);
            edits[i].setText(values[i]);
        }
        spnState = (Spinner) dialog.findViewById(R.id.spnState);
        spnCountry = (Spinner) dialog.findViewById(R.id.spnCountry);
        List<SpinnerObject> countries = countryStateDBHelper.getAllLabels(null, "Country");
        spnCountry.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_list_item, countries));
        // Selects the profile's country by comparing the numeric id as a string, so id 5 matches
        // "5". With no match, position 0 stays selected, and with several matches the last one
        // wins.
        for (int i = 0; i < countries.size(); i++) {
            if (String.valueOf(countries.get(i).getId()).equals(profile.getLocalCountryId())) {
                spnCountry.setSelection(i);
            }
        }
        // Set after the initial selection, but a Spinner still reports that selection once laid
        // out, which loads the states when the dialog opens.
        spnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // spnState was found before this listener can fire, so setStates always has a
                // spinner to fill.
                fetchStates(((SpinnerObject) spnCountry.getSelectedItem()).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        dialog.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveProfile(dialog, edits);
            }
        });
        dialog.show();
    }

    /** Shows the stored states of the country at once, then the server's list. */
    private void fetchStates(final int countryId) {
        // Stored states appear first, so the spinner is not empty while the request runs.
        setStates(countryId);
        JSONObject params = new JSONObject();
        try {
            params.put("CountryId", String.valueOf(countryId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(MyProfileContract.MyProfile.GET_STATE, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The server's list is saved before the check; only an accepted reply rebuilds the
                // spinner, which resets the selection to the stored state.
                countryStateDBHelper.setStateSpinnerSQLite(response, getActivity());
                if (objCommon.isAutenticate(response)) {
                    setStates(countryId);
                }
            }
        });
    }

    private void setStates(int countryId) {
        List<SpinnerObject> states = countryStateDBHelper.getAllLabels(String.valueOf(countryId), "State");
        spnState.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_list_item, states));
        for (int i = 0; i < states.size(); i++) {
            // States are matched by name, not id, against the profile's local state. With no
            // match, the first entry stays selected.
            if (states.get(i).getValue().equals(profile.getLocalStateName())) {
                spnState.setSelection(i);
            }
        }
    }

    private void saveProfile(final Dialog dialog, EditText[] edits) {
        final String[] values = new String[edits.length];
        SpinnerObject country = (SpinnerObject) spnCountry.getSelectedItem();
        SpinnerObject state = (SpinnerObject) spnState.getSelectedItem();
        // With no selection, such as an empty state list, id 0 and an empty name are sent.
        final int countryId = country == null ? 0 : country.getId();
        final int stateId = state == null ? 0 : state.getId();
        final String countryName = country == null ? "" : country.getValue();
        final String stateName = state == null ? "" : state.getValue();
        JSONObject params = new JSONObject();
        try {
            // LOCAL_KEYS[i] pairs with edits[i]. values keeps the trimmed text for the database
            // write after the server accepts.
            for (int i = 0; i < edits.length; i++) {
                values[i] = edits[i].getText().toString().trim();
                params.put(LOCAL_KEYS[i], values[i]);
            }
            params.put("local_country_id", String.valueOf(countryId));
            params.put("local_country_name", countryName);
            params.put("local_state_id", String.valueOf(stateId));
            params.put("local_state_name", stateName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pDialog.setMessage("Saving..");
        showDialog();
        post(MyProfileContract.MyProfile.SAVE_PROFILE, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideDialog();
                if (objCommon.isAutenticate(response)) {
                    // Only an accepted save reaches the local database, so the stored row never
                    // runs ahead of the server. The indices follow LOCAL_KEYS order.
                    myProfileDBHelper.updateLocalDetails(values[0], values[1], values[2], values[3], values[4], countryId, stateId,
                            countryName, stateName, values[5], values[6], values[7], values[8], values[9], values[10]);
                    setProfileData();
                    // On rejection or error, the dialog stays open, so the typed values are not
                    // lost.
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "Profile details saved successfully", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /** Posts params plus EmpId and DeviceId; a failure keeps what is shown and says so. */
    private void post(String method, JSONObject params, Response.Listener<JSONObject> listener) {
        try {
            // The ids are added to the caller's object itself, so params passed in are changed in
            // place.
            params.put("EmpId", String.valueOf(session.getEmpID()));
            params.put("DeviceId", String.valueOf(session.getDeviceID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // The caller's listener handles replies; errors are handled here, the same way for every
        // request.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + method, params, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                hideDialog();
                // getActivity is null once the fragment is detached, so the toast is skipped then.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
                }
            }
        });
        // Same 250000 ms timeout, one retry and backoff multiplier 1 as OTPCheckingFragment's
        // requests.
        req.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1f));
        queue.add(req);
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        // The pull-to-refresh spinner is stopped here too, so every path that hides the dialog
        // also ends a swipe.
        swipeContainer.setRefreshing(false);
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
