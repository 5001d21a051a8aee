/*
 * Shows the signed-in employee's chat partners in two lists and opens a chat with the one tapped.
 * fetchChatContacts posts the employee and device ids to the server's contact-list endpoint
 * through Volley. The JSON reply goes to MyChatDBHelper.InsertChatContacts, which returns the
 * merged list. setContactsAndUserList then splits that list by the IsFpo flag into a contacts list
 * and a users list, each with its own adapter. Loading runs from onCreateView, onResume and a
 * swipe, so setContactsAndUserList rebuilds both adapters and the empty-state header from scratch
 * each time.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.MyChatDBHelper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import helper.SessionManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatContactFragment extends Fragment {


    ListView lstUsers;
    ListView lstContacts;
    LinearLayout actionBar;
    TextView txtContacts;
    TextView txtUsers;

    /**
     * Empty-state view inflated outside the layout; it is attached to lstContacts as a header only
     * when the server returns no entries at all.
     */
    private View noDataFound;
    String name;

    ProgressDialog progressDialog;
    SessionManager sessionManager;
    ChatContactAdapter chatContactAdapter;
    SwipeRefreshLayout swipeContainer;

    /**
     * Full list returned by the DB helper; setContactsAndUserList splits it into chatContactsList
     * and chatUsersList.
     */
    ArrayList<ChatContactsModel> ContactsUsersList;
    ArrayList<ChatContactsModel> chatContactsList;
    ArrayList<ChatContactsModel> chatUsersList;

    MyChatDBHelper myChatDBHelper;
    int[] androidColors;
    /**
     * Original dividers and heights are saved because the empty state sets the dividers to null,
     * and the non-empty branch must put them back.
     */
    Drawable contactsDivider;
    Drawable usersDivider;
    int contactsDividerHeight;
    int usersDividerHeight;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.chat_contact_fragment, container, false);
        lstUsers = (ListView) rootView.findViewById(R.id.lstUsers);
        lstContacts = (ListView) rootView.findViewById(R.id.lstContacts);
        txtContacts = (TextView) rootView.findViewById(R.id.txtContacts);
        txtUsers = (TextView) rootView.findViewById(R.id.txtUsers);
        contactsDivider = lstContacts.getDivider();
        contactsDividerHeight = lstContacts.getDividerHeight();
        usersDivider = lstUsers.getDivider();
        usersDividerHeight = lstUsers.getDividerHeight();

        androidColors = getResources().getIntArray(R.array.androidcolors);
        LayoutInflater inflator = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        noDataFound = inflator.inflate(R.layout.no_data, null, false);
        actionBar = (LinearLayout) noDataFound.findViewById(R.id.actionBar);
        actionBar.setVisibility(View.GONE);
        sessionManager = new SessionManager(getActivity());
        progressDialog = new ProgressDialog(getActivity());

        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);

        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchChatContacts();
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        fetchChatContacts();
        lstContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the list is empty, the only row in lstContacts is the no-data header, so
                // this guard stops a tap on it from opening a chat.
                if (chatContactsList.size() > 0) {
                    ChatContactsModel obj = (ChatContactsModel) parent.getAdapter().getItem(position);
                    moveToMyChatFragment(obj);
                }
            }
        });

        lstUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (chatUsersList.size() > 0) {
                    ChatContactsModel obj = (ChatContactsModel) parent.getAdapter().getItem(position);
                    moveToMyChatFragment(obj);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((HomeActivity) getActivity()).setTitle(getResources().getStringArray(R.array.nav_drawer_items)[10]);
        // Reloads on every return to the fragment, so chats read in MyChatActivity are reflected
        // when the user comes back.
        fetchChatContacts();


    }

    private void moveToMyChatFragment(ChatContactsModel obj) {

        Intent intent = new Intent(getActivity(), MyChatActivity.class);
        intent.putExtra("Id", obj.getId());
        intent.putExtra("Name", obj.getName());
        // chatContactAdapter holds whichever adapter was assigned last, the users adapter, and its
        // getCharacters is used for taps in either list.
        intent.putExtra("Role", chatContactAdapter.getCharacters(obj.getName()));
        startActivity(intent);

    }

    private void fetchChatContacts() {
        // During a swipe refresh the SwipeRefreshLayout already shows its own spinner, so the
        // progress dialog appears only for loads from create or resume.
        if (!swipeContainer.isRefreshing()) {
            progressDialog.setMessage("Loading..");

            CommonFunctions.showDialog(progressDialog);

        }
        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            params.put("DeviceId", sessionManager.getDeviceID());
            // The employee id is sent as a string, and the operation type is always "USER".
            params.put("OPR_TYPE", "USER");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params", params.toString());
        Log.d("url", AppConfig.URL_SERVER + "Chat/FetchContactList");

        // Every load, whether from create, resume or swipe, goes on the app's one queue.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObj = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + "Chat/FetchContactList", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject json) {
                        try {
                            // The response may arrive after the fragment is detached, in which
                            // case getActivity() returns null here.
                            myChatDBHelper = new MyChatDBHelper(getActivity());
                            ContactsUsersList = myChatDBHelper.InsertChatContacts(json, getActivity());
                            setContactsAndUserList();


                        } catch (Exception e) {
                            CommonFunctions.hideDialog(progressDialog, swipeContainer);

                            e.printStackTrace();
                        }
                        // hideDialog runs after both the success and the exception path, so the
                        // dialog and the swipe spinner stop either way.
                        CommonFunctions.hideDialog(progressDialog, swipeContainer);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                CommonFunctions.hideDialog(progressDialog, swipeContainer);

                // Skips the toast if the fragment is no longer attached when the error arrives.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
                }


            }
        });
        // The timeout is 250000 ms, so a slow server keeps the spinner up for up to about four
        // minutes per attempt before the default retries and backoff.
        jsonObj.setRetryPolicy(new DefaultRetryPolicy(250000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObj);
    }

    private void setContactsAndUserList() {

        chatContactsList = new ArrayList<>();
        chatUsersList = new ArrayList<>();

        int contactCount = 0;
        int userCount = 0;
        // Entries flagged "Y" go to the contacts list and all others to the users list, in server
        // order; for example, Y, N, Y gives two contacts and one user. The index counters always
        // equal the list sizes, so each add appends.
        for (int i = 0; i < ContactsUsersList.size(); i++) {
            if (ContactsUsersList.get(i).getIsFpo().equals("Y")) {
                chatContactsList.add(contactCount, ContactsUsersList.get(i));
                contactCount++;
            } else {
                chatUsersList.add(userCount, ContactsUsersList.get(i));
                userCount++;
            }
        }
        // The header is removed first so that repeated loads never stack more than one no-data
        // header.
        if (lstContacts.getHeaderViewsCount() > 0) {
            lstContacts.removeHeaderView(noDataFound);
        }
        // The empty state is shown only when the merged list is empty; if there are users but no
        // contacts, both headings stay visible and the contacts list is simply empty.
        if (chatContactsList != null && chatContactsList.size() == 0 && ContactsUsersList != null && ContactsUsersList.size() == 0) {

            txtContacts.setVisibility(View.INVISIBLE);
            txtUsers.setVisibility(View.INVISIBLE);
            lstContacts.addHeaderView(noDataFound);
            lstContacts.setDivider(null);
            lstUsers.setDivider(null);
        } else {
            txtContacts.setVisibility(View.VISIBLE);
            txtUsers.setVisibility(View.VISIBLE);
            lstContacts.setDivider(contactsDivider);
            lstContacts.setDividerHeight(contactsDividerHeight);
            lstUsers.setDivider(usersDivider);
            lstUsers.setDividerHeight(usersDividerHeight);
        }
        // The boolean tells the adapter which of the two lists it is drawing; both adapters share
        // the same colour array.
        chatContactAdapter = new ChatContactAdapter(getActivity(), chatContactsList, androidColors, true);
        lstContacts.setAdapter(chatContactAdapter);

        chatContactAdapter = new ChatContactAdapter(getActivity(), chatUsersList, androidColors, false);
        lstUsers.setAdapter(chatContactAdapter);
    }
}
