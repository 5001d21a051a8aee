/*
 * Builds the plans screen as a three-tab host for planned voyages, training and downloads, each
 * tab backed by its own fragment with an icon-only indicator sized from the screen. When the
 * arguments say the screen was opened from a notification, the target page and date are copied
 * into the bundle handed to the voyage tab. fetchPlanData posts the employee and device ids to the
 * plan endpoint and writes the single JSON response through four SQLite helpers. For a
 * notification it then switches to the matching tab, and it hides the shared progress dialog in
 * both the success and error paths.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.DownloadsDBHelper;
import SQLiteHelper.MyProfileDBHelper;
import SQLiteHelper.PlannedVoyageDBHelper;
import SQLiteHelper.TrainingDBHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import helper.CommonFunctions;
import helper.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPlansFragment extends Fragment {
    /**
     * Created in onCreateView and made non-cancelable, so the user cannot dismiss it while the
     * plan request runs; hideDialog closes it.
     */
    private ProgressDialog pDialog;
    public FragmentTabHost myTabHost;
    private SessionManager session;
    private CommonFunctions objCommon;
    /**
     * Stays 0 unless the fragment was opened from a notification; it is only forwarded to the
     * voyage tab and logged.
     */
    private long notificationDate = 0;

    /** Tab height: a thirteenth of the screen height in portrait, a fifth in landscape. */
    public static int alt_tabs(Context context) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // A square screen, where width equals height, takes the landscape branch. Integer division
        // truncates: a 1080x1920 portrait screen gives 1920/13 = 147, and a 1920x1080 landscape
        // screen gives 1080/5 = 216.
        if (widthPixels >= heightPixels) {
            return heightPixels/5;
        }

        return heightPixels/13;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){

        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        session = new SessionManager(getActivity());
        objCommon = new CommonFunctions(getActivity());
        Bundle args = new Bundle();

        // getArguments() is read without a null check, so the fragment must always be created with
        // an arguments bundle; a missing fromNotification key reads as false.
        if(getArguments().getBoolean("fromNotification")){

            String pageTithe = getArguments().getString("notificationPage");
            notificationDate = getArguments().getLong("notificationDate");

            // Only the voyage tab receives these values. Without a notification it gets an empty
            // bundle, and the other two tabs get null.
            args.putBoolean("fromNotification",true);
            args.putString("notificationPage",pageTithe);
            args.putLong("notificationDate",notificationDate);

        }
        myTabHost = new FragmentTabHost(getActivity());

        myTabHost.setup(getActivity(), getChildFragmentManager(), R.layout.myplans);

        // Tab order fixes the indices used later: 0 is voyage, 1 is training and 2 is downloads.
        // Both the height lines and the tab switch in fetchPlanData rely on this order.
        myTabHost.addTab(myTabHost.newTabSpec("tab_vessel").setIndicator(getTabIndicator(myTabHost.getContext(), R.mipmap.vessel_icon)),

                PlannedVoyageFragment.class, args);

        myTabHost.addTab(myTabHost.newTabSpec("tab_training").setIndicator(getTabIndicator(myTabHost.getContext(), R.mipmap.training_icon)),

                TrainingFragment.class, null);

        myTabHost.addTab(myTabHost.newTabSpec("tab_download").setIndicator(getTabIndicator(myTabHost.getContext(), R.mipmap.download_icon)),

                DownloadsFragment.class, null);

        myTabHost.setBackgroundResource(R.color.tab_background_color);

        // Must come after all three addTab calls, because getChildAt returns an indicator only
        // once its tab has been added.
        myTabHost.getTabWidget().getChildAt(0).getLayoutParams().height = alt_tabs(getActivity());
        myTabHost.getTabWidget().getChildAt(1).getLayoutParams().height = alt_tabs(getActivity());
        myTabHost.getTabWidget().getChildAt(2).getLayoutParams().height = alt_tabs(getActivity());

        Log.e("plan noti date",""+notificationDate);



        // The tab host itself becomes the fragment's root view.
        return myTabHost;

    }

    @Override
    public void onResume() {
        // The host is cast to HomeActivity, so this fragment must be attached to that activity;
        // the title is the third entry of the navigation drawer labels.
        super.onResume();
        ((HomeActivity) getActivity()).setTitle(getResources().getStringArray(R.array.nav_drawer_items)[2]);

         }

    @Override
    public void onStart(){
        super.onStart();


    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed view hierarchy; onCreateView builds a new tab host
        // whenever the view is recreated.
        myTabHost = null;

    }


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }



    private View getTabIndicator(Context context, int icon) {

        // With a null parent, the root's layout_ attributes in tab_bg are not used; the tab widget
        // supplies its own params, and onCreateView then overrides their height.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);

        ImageView iv = (ImageView) view.findViewById(R.id.tabimg);

        iv.setImageResource(icon);

        return view;
    }


    private void fetchPlanData(){

        Log.e("fetchPlanData","fetchPlanData");

        pDialog.setMessage("Loading..");
         showDialog();

        JSONObject profilejson = new JSONObject();

        try {
            // Both ids are sent as strings. A JSONException is only printed, and the request is
            // still sent with whatever was already put.
            profilejson.put("EmpId",String.valueOf(session.getEmpID()));
            profilejson.put("DeviceId",String.valueOf(session.getDeviceID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestQueue jobsObj = AppController.getInstance().getRequestQueue();
        // Posts to AppConfig.URL_SERVER plus "Plan/FetchPlan". Volley delivers both listeners on
        // the main thread, so they can touch the dialog and views.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,AppConfig.URL_SERVER+"Plan/FetchPlan",profilejson,

                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response){
                        try {

                            // The same response feeds four helpers in turn: voyages, training,
                            // downloads, then setDoASQLite on the profile helper. An exception in
                            // any of them skips the remaining helpers and the tab switch.
                            PlannedVoyageDBHelper planSqcp = new PlannedVoyageDBHelper(MyPlansFragment.this.getActivity());
                            planSqcp.setPlannedVoyageSQLite(response, MyPlansFragment.this.getActivity());

                            TrainingDBHelper trainingSqcp = new TrainingDBHelper(MyPlansFragment.this.getActivity());
                            trainingSqcp.setTrainingSQLite(response, MyPlansFragment.this.getActivity());

                            DownloadsDBHelper downloadsqcp = new DownloadsDBHelper(MyPlansFragment.this.getActivity());
                            downloadsqcp.setDownloadsSQLite(response, MyPlansFragment.this.getActivity());

                            MyProfileDBHelper doAsqcp = new MyProfileDBHelper(MyPlansFragment.this.getActivity());
                            doAsqcp.setDoASQLite(response);


                            // Opened from a notification: switch to the tab it points at
                            if(getArguments().getBoolean("fromNotification")){
                                // Finds the fragment by the tag "MyPlansFragment" in the
                                // activity's manager and reads its tab host through
                                // android.R.id.tabhost. A null at any step throws into the catch
                                // below.
                                FragmentManager fm = ((HomeActivity) getActivity()).getSupportFragmentManager();
                                Fragment myPlanFragment = fm.findFragmentByTag("MyPlansFragment");
                                View myPlanView = myPlanFragment.getView();
                                FragmentTabHost tabs = (FragmentTabHost) myPlanView.findViewById(android.R.id.tabhost);

                                String page = getArguments().getString("notificationPage");

                                // "TRAININGS" selects tab 1 and "DOWNLOADS" selects tab 2; any
                                // other page leaves the current tab as it is.
                                if(page.equals("TRAININGS")){

                                    tabs.setCurrentTab(1);
                                }else if(page.equals("DOWNLOADS")){
                                    tabs.setCurrentTab(2);
                                }

                            }

                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the try/catch, so the dialog closes even when storing or
                        // switching failed; isAutenticate then receives the raw response.
                        MyPlansFragment.this.hideDialog();
                        objCommon.isAutenticate(response);


                    }

                },new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error){
                VolleyLog.d("PANDA","Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                // Every Volley error, a timeout included, hides the dialog and shows the same
                // toast; nothing is stored.
                MyPlansFragment.this.hideDialog();
                Toast.makeText(MyPlansFragment.this.getActivity(), "No Internet avaialble!",Toast.LENGTH_LONG).show();
            }
        });


        // Volley's initial timeout is 250000 ms, which is 250 seconds per attempt, with the
        // library's default retry count and backoff multiplier.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(250000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        jobsObj.add(jsonRequest);
    }



    private void showDialog() {
        // The isShowing checks turn a repeated show or hide into a no-op.
        if (!pDialog.isShowing()) {
            pDialog.show();

        }

    }


    private void hideDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();

        }

    }
}
