/*
 * Each fetch method builds a JSON body, names a server path and passes a listener that writes the
 * reply into a local store. The shared post method sends it on the app's Volley queue. Most bodies
 * carry the session's EmpId and DeviceId from employee, and the two Master/FetchMaster calls tell
 * their lists apart by OPR_TYPE. Nothing is returned to the caller, so a caller cannot tell when,
 * or whether, its store was refreshed.
 */
package helper;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.melnelio.rio.seafarerportalandroid.AppConfig;
import com.melnelio.rio.seafarerportalandroid.FetchCurrencyRespObj;
import com.melnelio.rio.seafarerportalandroid.MasterContract;
import com.melnelio.rio.seafarerportalandroid.AppController;

import org.json.JSONException;
import org.json.JSONObject;

import SQLiteHelper.CountryStateDBHelper;
import SQLiteHelper.MasterDBHelper;
import SQLiteHelper.SpinnerDBHelper;

/**
 * Posts that refresh the local master data (currencies, expense types, countries, vessels and the
 * default currency). Each is sent and forgotten: the reply is stored, a failure only logged.
 */
public class CommonPosts {

    /**
     * Unlike the other fetches, this body carries only OPR_TYPE "CUR", with no employee fields.
     */
    public static void fetchCurrency(Context context, final MasterDBHelper masterDBHelper) {
        JSONObject params = new JSONObject();
        try {
            params.put("OPR_TYPE", "CUR");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(context, "Master/FetchMaster", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The reply and the same "CUR" code go to the master store, which files the rows
                // under that type.
                masterDBHelper.insertMasterData(response, "CUR");
            }
        });
    }

    public static void fetchExpenseTypeList(final Context context, final SpinnerDBHelper spinnerDBHelper) {
        // The listener keeps the context because the spinner store's setter takes it along with
        // the reply.
        post(context, "Home/FetchExpenseTypesList", employee(context), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                spinnerDBHelper.setSpinnerSQLite(response, context);
            }
        });
    }

    public static void fetchCountryList(final Context context, final CountryStateDBHelper countryStateDBHelper) {
        post(context, "Home/FetchCountryList", employee(context), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                countryStateDBHelper.setSpinnerSQLite(response, context);
            }
        });
    }

    public static void fetchDefaultCurrency(final Context context) {
        post(context, MasterContract.MASTER_FETCH_CURRENCY, employee(context), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Gson maps the whole reply onto FetchCurrencyRespObj, so fields it does not
                // declare are dropped.
                FetchCurrencyRespObj currency = new Gson().fromJson(response.toString(), FetchCurrencyRespObj.class);
                // A reply without a default currency leaves the one already stored in the session
                // unchanged.
                if (currency.getDefCurrency() != null) {
                    new SessionManager(context).setDefCurrency(currency.getDefCurrency());
                }
            }
        });
    }

    public static void fetchVesselList(Context context, final SpinnerDBHelper spinnerDBHelper) {
        // employee returns a new object on every call, so adding OPR_TYPE here changes no other
        // request's body.
        JSONObject params = employee(context);
        try {
            params.put("OPR_TYPE", "VSL_SEL");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(context, "Master/FetchMaster", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                spinnerDBHelper.setVesselList(response);
            }
        });
    }

    /**
     * Builds a fresh body from the ids the session holds right now, each sent as a string through
     * String.valueOf.
     */
    private static JSONObject employee(Context context) {
        SessionManager session = new SessionManager(context);
        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(session.getEmpID()));
            params.put("DeviceId", String.valueOf(session.getDeviceID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Shared by every fetch. The reply goes to the caller's listener, and any exception that
     * listener throws, such as a missing field or a bad row, is caught and printed, so a bad reply
     * does not propagate out of Volley's delivery. A failed request is only logged, and no
     * listener is told about it.
     */
    private static void post(Context context, String path, JSONObject params, final Response.Listener<JSONObject> listener) {
        Log.d("url", AppConfig.URL_SERVER + path);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + path, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            listener.onResponse(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
            }
        });
        // This uses the same policy as the form screens: a 250 s timeout and one retry, whose
        // timeout Volley grows by 1.0× to 500 s.
        request.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1.0f));
        AppController.getInstance().getRequestQueue().add(request);
    }
}
