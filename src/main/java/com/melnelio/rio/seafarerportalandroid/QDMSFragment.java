/*
 * Shows QDMS folders and documents as a browsable list, with a row of folder tabs above it, all
 * backed by a local database. Loading runs as a chain: fetchQdmsFolders posts a FOLD request and
 * stores the folders. fetchQdmsDocuments then posts a FETCH request, stores the documents, redraws
 * the top level and reopens the open folder if there is one. Opening a folder pushes a MasterModel
 * onto masterModelList, and tab taps and setBackOfGallery pop entries and reload from the
 * database. Search text replaces the list with matches, and an acknowledgement from QDMSAdapter
 * marks its row through acknowledgementCallback.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.AttachmentDetailsDBHelper;
import SQLiteHelper.QdmsDbHelper;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import helper.CommonFunctions;
import helper.CustomGallery;
import helper.FileDownload;
import helper.GalleryAdapter;
import helper.MethodCallBack;
import helper.SessionManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QDMSFragment extends Fragment implements MethodCallBack, View.OnClickListener {

    /**
     * Request code passed with the permission request made before a document download.
     */
    private static final int PICK_IMAGE = 234;
    /**
     * Server replies are written through qdmsDbHelper, while every list shown is read back through
     * mDbHelper.
     */
    QdmsDbHelper qdmsDbHelper;
    AttachmentDetailsDBHelper mDbHelper;
    ArrayList<QDMSModel> qdmsDocuments;
    ArrayList qdmsFolders;
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    private ListView lstQdms;
    /**
     * The ListView's own divider and height, saved here so setDocumentList can restore them after
     * the empty-state header has removed the divider.
     */
    private Drawable listDivider;
    private int listDividerHeight;
    private CommonFunctions commonFunctions;
    private View noDataFound;
    private QDMSAdapter qdmsAdapter;
    private SearchView searchView = null;
    private SearchView.OnQueryTextListener queryTextListener;
    View view;
    LinearLayout linMainFolder;
    HorizontalScrollView parentLayout;
    /**
     * The folders entered, in order from the top level down. Each tab's tag is its index in this
     * list, and the last entry is the folder being shown.
     */
    ArrayList<MasterModel> masterModelList;
    LinearLayout scroll;
    GalleryAdapter galleryAdapter;
    CustomGallery galleryView;
    /**
     * The index in masterModelList of the folder shown, or -1 for the top level. The refresh and
     * empty-search branches only reopen a folder when this is not -1.
     */
    int currentGalleryPosition = -1;
    RelativeLayout linGallery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.qdms_fragment, container, false);
        lstQdms = (ListView) rootView.findViewById(R.id.lstQdms);
        listDivider = lstQdms.getDivider();
        listDividerHeight = lstQdms.getDividerHeight();
        LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once and reused as the empty-state header; its action bar is hidden so only the
        // no-data content appears in the list.
        noDataFound = inflater2.inflate(R.layout.no_data, null, false);
        LinearLayout actionBarLayout = (LinearLayout) noDataFound.findViewById(R.id.actionBar);
        actionBarLayout.setVisibility(View.GONE);
        masterModelList = new ArrayList<>();
        currentGalleryPosition = -1;
        qdmsDocuments = new ArrayList<>();
        qdmsFolders = new ArrayList<>();
        parentLayout = (HorizontalScrollView) rootView.findViewById(R.id.parentLayout);
        linMainFolder = (LinearLayout) rootView.findViewById(R.id.linMainFolder);
        scroll = (LinearLayout) rootView.findViewById(R.id.scroll);
        progressDialog = new ProgressDialog(getActivity());
        sessionManager = new SessionManager(getActivity());
        commonFunctions = new CommonFunctions(getActivity());
        qdmsDbHelper = new QdmsDbHelper(getActivity());
        mDbHelper = new AttachmentDetailsDBHelper(getActivity());
        // The top-level tab carries tag -1, which setDataOnClick reads as a return to the root.
        linMainFolder.setId(-1);
        linMainFolder.setTag(-1);
        // Starts the folder-then-document load; the list stays empty until that chain stores data
        // and calls setDocumentList.
        fetchQdmsFolders();
        lstQdms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                QDMSModel qdmsModel = (QDMSModel) adapterView.getAdapter().getItem(position);
                // getItem returns null for the no-data header, so a tap on it does nothing.
                if (qdmsModel == null) {
                    return;
                }
                // A document row downloads only when the permission check passes; otherwise the
                // tap does nothing more.
                if (!qdmsModel.getFolderId().equals("")) {
                    if (CommonFunctions.checkAndRequestPermissions(getActivity(), "android.permission.READ_MEDIA_IMAGES", PICK_IMAGE)) {
                        FileDownload fileDownload = new FileDownload(getActivity(), qdmsModel.getDocName());
                        fileDownload.QdmsDocumentDownload(qdmsModel.getDocType(), qdmsModel.getDocId(), qdmsModel.getRevNo(), qdmsModel.getModifiedOn());
                    }
                } else {
                    // Folder ids are parsed as integers, so a non-numeric id throws
                    // NumberFormatException here. The new entry becomes the last tab and
                    // currentGalleryPosition points at it, e.g. the second folder opened gives
                    // index 1.
                    masterModelList.add(new MasterModel(Integer.parseInt(qdmsModel.getId()), "", qdmsModel.getFolderName(), ""));
                    currentGalleryPosition = masterModelList.size() - 1;
                    setGalleryView(masterModelList);
                    qdmsDocuments.clear();
                    // The folder's documents are read from the local database by its id; nothing
                    // is fetched from the server here.
                    qdmsDocuments = mDbHelper.fetchDocumentsList(qdmsModel.getId());
                    qdmsAdapter = new QDMSAdapter(getActivity(), qdmsDocuments);
                    qdmsAdapter.registerCallback(QDMSFragment.this);
                    lstQdms.setAdapter(qdmsAdapter);
                }
            }
        });


        return rootView;
    }

    /**
     * Rebuilds the tab strip from scratch for the given path. Each tab shows the folder name, and
     * its tag and id are its index in the list, which setDataOnClick reads. An empty list adds no
     * tab and changes no colour. The strip is then scrolled fully right so the newest tab stays
     * visible.
     */
    private void setGalleryView(ArrayList<MasterModel> masterModelArrayList) {
        scroll.removeAllViews();
        TextView textView = null;
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < masterModelArrayList.size(); i++) {
            view = inflater.inflate(R.layout.tab_title_layout, scroll, false);
            textView = (TextView) view.findViewById(R.id.txtFolderName);
            textView.setText(masterModelArrayList.get(i).getName());
            textView.setTag(i);
            textView.setId(i);
            scroll.addView(view);
        }
        // Highlight the last (current) folder tab
        if (masterModelArrayList.size() > 0) {
            textView.setTextColor(getActivity().getResources().getColor(R.color.black_text));
        }
        parentLayout.fullScroll(View.FOCUS_RIGHT);
    }

    public int getGalleryCount() {
        return masterModelList.size();
    }

    /**
     * Removes the tab at position and shows the folder just before it, or the top level when
     * position is 0. With tabs [A, B, C], setBackOfGallery(2) leaves [A, B], and
     * currentGalleryPosition becomes 1 with B's documents shown.
     */
    public void setBackOfGallery(int position) {
        qdmsDocuments.clear();
        masterModelList.remove(masterModelList.get(position));
        setGalleryView(masterModelList);
        setCurrentFolderDocumentList(position);
    }

    /**
     * position counts the tabs kept, so the folder shown is entry position - 1, and
     * currentGalleryPosition is set to match. A position of 0 shows the top level, read with
     * folder id "", and sets the index to -1. This method does not change the empty-state header
     * or the divider.
     */
    private void setCurrentFolderDocumentList(int position) {
        currentGalleryPosition = position - 1;
        qdmsDocuments.clear();
        if (position == 0) {
            qdmsDocuments = mDbHelper.fetchDocumentsList("");
        } else {
            MasterModel model = masterModelList.get(position - 1);
            qdmsDocuments = mDbHelper.fetchDocumentsList(String.valueOf(model.getId()));
        }
        qdmsAdapter = new QDMSAdapter(getActivity(), qdmsDocuments);
        qdmsAdapter.registerCallback(this);
        lstQdms.setAdapter(qdmsAdapter);
        setGalleryView(masterModelList);
    }


    /**
     * Called only after the folder reply has been accepted. It relies on the dialog that
     * fetchQdmsFolders showed and hides it once the reply has been handled.
     */
    private void fetchQdmsDocuments(boolean showDialog) {
        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            params.put("OPR_TYPE", "FETCH");
            params.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("params", params.toString());
        Log.e("url", AppConfig.URL_SERVER + "FileManager/GetQDMSDocuments");
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "FileManager/GetQDMSDocuments", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (commonFunctions.isAutenticate(response)) {
                                qdmsDbHelper.insertDocumentsList(response);
                                // After the insert the top level is reloaded from the database,
                                // and an open folder is then reopened. Adding 1 turns the tab
                                // index into the tab count that setCurrentFolderDocumentList
                                // expects, e.g. index 0 becomes 1.
                                qdmsDocuments = mDbHelper.fetchDocumentsList("");
                                setDocumentList(qdmsDocuments);
                                if (currentGalleryPosition != -1) {
                                    setCurrentFolderDocumentList(currentGalleryPosition + 1);
                                }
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
                // The fragment may already be detached when the reply arrives, so the toast is
                // skipped when there is no activity.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });
        getRequest.setRetryPolicy(new DefaultRetryPolicy(
                250000,
                1,
                (float) 1.0));
        requestQueue.add(getRequest);
    }

    /**
     * Swaps in a new adapter for the given list and keeps the empty-state header in step with it.
     * getCount includes header rows, so any old header is removed whenever the list shows
     * anything. An empty list then gets the header and no divider, a non-empty one gets the saved
     * divider back, and a null list skips both steps. Both changes happen before setAdapter.
     */
    private void setDocumentList(ArrayList<QDMSModel> qdmsDocuments) {
        if (lstQdms.getCount() > 0) {
            lstQdms.removeHeaderView(noDataFound);
        }
        if (qdmsDocuments != null) {
            if (qdmsDocuments.size() == 0) {
                lstQdms.addHeaderView(noDataFound);
                lstQdms.setDivider(null);
            } else {
                lstQdms.setDivider(listDivider);
                lstQdms.setDividerHeight(listDividerHeight);
            }
        }
        qdmsAdapter = new QDMSAdapter(getActivity(), qdmsDocuments);
        qdmsAdapter.registerCallback(QDMSFragment.this);
        lstQdms.setAdapter(qdmsAdapter);
    }

    /**
     * On success the dialog is left showing for the chained document fetch. A refused reply, an
     * exception or a network error hides it here.
     */
    private void fetchQdmsFolders() {
        progressDialog.setMessage("Loading..");
        showDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            params.put("OPR_TYPE", "FOLD");
            params.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("params", params.toString());
        Log.e("url", AppConfig.URL_SERVER + "FileManager/GetQDMSFolderList");
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "FileManager/GetQDMSFolderList", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only an accepted reply stores the folders and moves on to the
                            // document fetch, which then takes over the dialog.
                            if (commonFunctions.isAutenticate(response)) {
                                qdmsDbHelper.insertFoldersList(response);
                                fetchQdmsDocuments(false);
                            } else {
                                hideDialog();
                            }
                        } catch (Exception e) {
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
                if (getActivity() != null)
                    Toast.makeText(getActivity(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });
        getRequest.setRetryPolicy(new DefaultRetryPolicy(
                250000,
                1,
                (float) 1.0));
        requestQueue.add(getRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Entry 17 of the drawer titles is used as this screen's title.
        String title = getResources().getStringArray(R.array.nav_drawer_items)[17];
        ((HomeActivity) getActivity()).setTitle(title);
        // Refetches on resume only when isRefresh reports true for the folder entity.
        if (CommonFunctions.isRefresh("FolderListEntity", getActivity(), 0L)) {
            fetchQdmsFolders();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setVisible(true);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        if (searchMenuItem != null) {
            searchView = (SearchView) searchMenuItem.getActionView();
        }
        // The SearchView takes its searchable info from the host activity, then gets the listener
        // built below.
        if (searchView != null) {
            SearchableInfo si = searchManager.getSearchableInfo(getActivity().getComponentName());
            searchView.setSearchableInfo(si);
            queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Each keystroke clears and replaces the list. Non-empty text searches all
                    // documents through fetchAllDocumentsList and shows the empty-state header
                    // when nothing matches. Empty text reloads the selected folder, or the top level.
                    qdmsDocuments.clear();
                    if (newText.equals("")) {
                        // With a folder open, its documents are reloaded by id and put straight
                        // into a new adapter, without the header and divider steps of
                        // setDocumentList.
                        if (currentGalleryPosition != -1) {
                            MasterModel model = masterModelList.get(currentGalleryPosition);
                            qdmsDocuments = mDbHelper.fetchDocumentsList(String.valueOf(model.getId()));
                            qdmsAdapter = new QDMSAdapter(getActivity(), qdmsDocuments);
                            lstQdms.setAdapter(qdmsAdapter);
                        } else {
                            qdmsDocuments = mDbHelper.fetchDocumentsList("");
                            setDocumentList(qdmsDocuments);
                        }
                    } else {
                        qdmsDocuments = mDbHelper.fetchAllDocumentsList(newText);
                        setDocumentList(qdmsDocuments);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    Log.i("onQueryTextSubmit", query);
                    return true;
                }
            };
            searchView.setOnQueryTextListener(queryTextListener);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item returns false, leaving it unconsumed; other items re-attach the query
        // listener before the default handling.
        switch (item.getItemId()) {
            case R.id.action_search:
                return false;
            default:
                break;
        }
        searchView.setOnQueryTextListener(queryTextListener);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides any soft keyboard using the window token of this fragment's view, which exists by
        // now because onCreateView has returned.
        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called, so search is never wired up.
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Both dialog helpers check isShowing first, so repeated calls from chained requests neither
     * show it again nor dismiss it twice.
     */
    private void showDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void callbackCall() {
    }

    @Override
    public void acknowledgementCallback(int position) {
        // position indexes qdmsDocuments, the list the sending adapter was built on. Marking it
        // "Y" and rebuilding turns that row's pen icon into a tick without a refetch.
        qdmsDocuments.get(position).setIsAcknowledged("Y");
        setDocumentList(qdmsDocuments);
    }

    /**
     * Handles a tap on a folder tab, whose tag is -1 for the top-level tab or otherwise its index
     * in masterModelList. The root tab refetches from the server when isRefresh says so, and
     * otherwise reloads the top level from the database. A folder tab reloads that folder. Tabs
     * after the selected one are then dropped, e.g. with [A, B, C] a tap on tag 0 leaves [A], and
     * tag -1 empties the path.
     */
    public void setDataOnClick(View view) {
        int index = (int) view.getTag();
        currentGalleryPosition = index;
        if (index == -1) {
            if (CommonFunctions.isRefresh("FolderListEntity", getActivity(), 0L)) {
                fetchQdmsFolders();
            } else {
                setCurrentFolderDocumentList(0);
            }
        } else {
            MasterModel model = masterModelList.get(index);
            qdmsDocuments = mDbHelper.fetchDocumentsList(String.valueOf(model.getId()));
            qdmsAdapter = new QDMSAdapter(getActivity(), qdmsDocuments);
            qdmsAdapter.registerCallback(this);
            lstQdms.setAdapter(qdmsAdapter);
        }
        // Drop the folder tabs that lie after the selected one
        for (int i = masterModelList.size() - 1; i >= index + 1; i--) {
            masterModelList.remove(masterModelList.get(i));
        }
        setGalleryView(masterModelList);
    }

}
