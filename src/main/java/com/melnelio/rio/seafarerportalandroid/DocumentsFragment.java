/*
 * Shows the user's documents as one swipeable tab per document type, loading the type list first
 * and then the documents before it builds the pager. Control runs fetchDocumentTypes, then either
 * the server response or the locally stored types, then fetchDocumentsData, then setDocumentData.
 * The isSwipe flag is passed down that whole chain and decides whether a request is sent again and
 * whether the progress dialog appears. documentTypes, currentPosition and pDialog are shared by
 * these steps and by the Volley callbacks. The add button opens AddDocument with request code 123,
 * and its return starts a new documents fetch that rebuilds the tabs.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.DocumentsDBHelper;
import SQLiteHelper.MasterDBHelper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import helper.SessionManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentsFragment extends Fragment {
    FloatingActionButton btnAddDocument;
    private TabLayout tabLayout;
    private ArrayList<MasterModel> documentTypes;
    private SessionManager sessionManager;
    MasterDBHelper masterDbHelper;
    private ProgressDialog pDialog;
    ViewPager viewPager;
    DocumentsFragmentAdapter documentsFragmentAdapter;
    private FragmentManager fragman;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.documents_fragment, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.sliding_tabs);
        btnAddDocument = (FloatingActionButton)rootView.findViewById(R.id.btnAddDocument);
        fragman = getFragmentManager();
        pDialog = new ProgressDialog(getActivity());
        sessionManager = new SessionManager(getActivity());
        masterDbHelper= new MasterDBHelper(getActivity());
        // Starts the load chain. The views, pDialog, sessionManager and masterDbHelper must
        // already be assigned above, because the chain and its callbacks use them.
        fetchDocumentTypes(false);

        btnAddDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentsModel documentsModel = new DocumentsModel();
                Intent intent = new Intent(getActivity(), AddDocument.class);

                // A new model carrying only the ADD operation; setOperation also sets the model's
                // dirty flag.
                documentsModel.setOperation("ADD");
                intent.putExtra("DocumentsModel", documentsModel);


                // The visible tab's title goes to AddDocument as the category.
                // documentsFragmentAdapter is assigned only in setDocumentData; before the first
                // load has finished (or after it failed) no category is preselected.
                CharSequence d = documentsFragmentAdapter == null ? "" : documentsFragmentAdapter.getPageTitle(viewPager.getCurrentItem());

                intent.putExtra("DocumentCategory", d);

                // Request code 123 is matched in onActivityResult, which refreshes the documents
                // when AddDocument returns.
                startActivityForResult(intent,123);

            }
        });


        // Records the visible page so that setDocumentData can return to it after it replaces the
        // adapter.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a scroll, onPageScrolled reports the leftmost visible page, so mid-swipe
                // this can briefly hold the page being left.
                currentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Works only when the host is HomeActivity, because otherwise the cast throws. The title
        // is entry 9 of nav_drawer_items.
        HomeActivity activity = (HomeActivity)getActivity();
        activity.setTitle(getResources().getStringArray(R.array.nav_drawer_items)[9]);
    }

    /**
     * Posts OPR_TYPE TYP to Master/FetchMaster, stores the reply through MasterDBHelper under DOC,
     * and continues into fetchDocumentsData with the types that call returns.
     */
    private  void fetchDocumentTypes(boolean isSwipe){


        JSONObject params = new JSONObject();
        try {
            params.put("OPR_TYPE","TYP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params",params.toString());
        Log.d("url",AppConfig.URL_SERVER+ "Master/FetchMaster");
        // The app's queue is taken directly only on the isSwipe branch below.
        RequestQueue session = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER+ "Master/FetchMaster", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            masterDbHelper = new MasterDBHelper(getActivity());
                            // The value returned by insertMasterData becomes the tab list. Any
                            // exception in this block, including one thrown from
                            // fetchDocumentsData, ends in the server-busy toast and stops the
                            // chain.
                            documentTypes = masterDbHelper.insertMasterData(response,"DOC");
                            fetchDocumentsData(isSwipe);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The response can arrive after the fragment has left its activity, in
                            // which case getActivity returns null and no toast is shown.
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), R.string.server_busy, Toast.LENGTH_LONG).show();
                        }
                        hideDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                // The error path never calls fetchDocumentsData, so the tabs keep whatever they
                // showed before.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
                hideDialog();
            }
        });
        // The dialog appears only when addToRequestQueue returns true, and a swipe refresh never
        // shows it at this step.
        boolean isInCache= AppController.getInstance().addToRequestQueue(jsonObjReq);
        if(isInCache){
            if(!isSwipe){
                pDialog.setMessage("Loading..");
                showDialog();
            }
        }else{
            // When it returns false, a swipe still sends the request on the app's queue. Otherwise
            // the tabs come from the local database without a request.
            if(isSwipe){
                // Volley retry policy: a 250000 ms timeout, one retry and a backoff multiplier of
                // 1.0.
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1.0f));
                session.add(jsonObjReq);
            }else{
                // Uses the types already stored under DOC, then continues the chain without any
                // network call.
                documentTypes = masterDbHelper.fetchDocumentTypes("DOC");
                fetchDocumentsData(isSwipe);

            }
        }

    }

    /**
     * Posts the session's EmpId and DeviceId to DOCUMENTS_METHOD, hands the reply to
     * DocumentsDBHelper to store, and then rebuilds the tabs. Unlike fetchDocumentTypes, it shows
     * the dialog whenever addToRequestQueue returns true, even on a swipe. When that call returns
     * false and isSwipe is false, it rebuilds from documentTypes as they currently stand.
     */
    private void fetchDocumentsData(boolean isSwipe){
        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            params.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params",params.toString());
        Log.d("url",AppConfig.URL_SERVER+ DocumentsContract.Documents.DOCUMENTS_METHOD);
        RequestQueue session = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER+ DocumentsContract.Documents.DOCUMENTS_METHOD, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            DocumentsDBHelper documentsDBHelper = new DocumentsDBHelper(getActivity());
                            // Storing comes before setDocumentData, so if setDocumentsSQLite
                            // throws, the tabs are not rebuilt and only the toast appears.
                            documentsDBHelper.setDocumentsSQLite(response,getActivity());
                            setDocumentData();

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), R.string.server_busy, Toast.LENGTH_LONG).show();
                        }
                        hideDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                hideDialog();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });
        boolean isInCache= AppController.getInstance().addToRequestQueue(jsonObjReq);
        if(isInCache){
            pDialog.setMessage("Loading..");
            showDialog();
        }else{
            if(isSwipe){
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1.0f));
                session.add(jsonObjReq);
            }else{
                setDocumentData();
            }
        }
    }

    /**
     * Index of the visible tab, updated by the page listener. It is 0 until the user moves, so the
     * first build opens the first tab.
     */
    int currentPosition;
    private void setDocumentData(){
        // A new adapter is built every time. Because its getItemPosition returns POSITION_NONE,
        // all page fragments are recreated rather than reused.
        documentsFragmentAdapter = new DocumentsFragmentAdapter(fragman,getActivity(),documentTypes);

         viewPager.setAdapter(documentsFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.invalidate();
        // Restores the saved tab. ViewPager clamps an index past the end, so with currentPosition
        // 5 and three types, the last tab (index 2) is shown.
        viewPager.setCurrentItem(currentPosition);

    }

    /**
     * The isShowing checks let several steps call show and hide in any order without showing or
     * dismissing the dialog twice.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes for any result code, including a cancelled AddDocument. With isSwipe true, the
        // type request is skipped, and if addToRequestQueue returns false the documents request is
        // still sent on the app's queue.
        if (requestCode == 123) {
            fetchDocumentsData(true);
        }
    }
}
