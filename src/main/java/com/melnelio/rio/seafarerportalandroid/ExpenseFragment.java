/*
 * Shows the signed-in seafarer's expense claims in a list, filtered by approval status, and keeps
 * a local SQLite copy in step with the server. fetchExpenseData posts the employee, device, page
 * offset and page size to the server and hands the JSON reply to ExpenseDBHelper for storage.
 * getData then rebuilds the list from the local ExpenseEntity table, using the three filter values
 * held in the shared status array. Tapping a status label toggles its filter and re-queries only
 * the local table; pulling down reloads page 0, and scrolling to the bottom asks for the next
 * page. Long-pressing a submitted claim posts a delete request, after which the list is rebuilt
 * from the database.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.ExpenseDBHelper;
import SQLiteHelper.MasterDBHelper;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

public class ExpenseFragment extends Fragment {
	private ListView mExpenseList;
	/**
	 * Original divider and its height, saved so getData can restore them after hiding the divider
	 * for the empty-state header.
	 */
	private Drawable listDivider;
	private int listDividerHeight;
	private ProgressDialog pDialog;
	private SessionManager session;
	private SwipeRefreshLayout swipeContainer;
	/**
	 * Page size sent as Rows; a reply with exactly this many entries is taken as a sign that
	 * another page may follow.
	 */
	static int recordsPerPage = 20;
	/**
	 * Filter values for the Approved column in the order approved, submitted, rejected; each slot
	 * holds its code, or an empty string when that filter is off. It is static, so every instance
	 * shares it, and onCreateView resets it to all on.
	 */
	static String[] status;
	private TextView txtSubmitted, txtApproved, txtRejected;
	FloatingActionButton btnAddBill;
	/**
	 * Index of the last page requested, sent as Offset; getData reads it to decide whether to
	 * restore the scroll position.
	 */
	int pageNo = 0;
	MasterDBHelper masterDBHelper;
	/**
	 * noDataFound is attached as a list header when the query returns no rows; loadMore is the
	 * footer shown while another page is pending.
	 */
	private View noDataFound, loadMore;
	private CommonFunctions objCommon;
	/**
	 * Rows of the current query, replaced by each getData call; the long-press handler and
	 * deleteExpense index into it by list position.
	 */
	private ArrayList<ExpenseModel> ExpenseItems;
	private ExpenseAdapter adapter;
	AlertDialog dialog;
	/**
	 * Endpoint for the fetch, chosen on each call from a feature flag.
	 */
	String featchUrl;
	LinearLayout actionBar;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Wires up the views and listeners, resets the filters and the page counter, and starts
		// the first server fetch with a progress dialog.
		View view = inflater.inflate(R.layout.expense, container, false);
		mExpenseList = (ListView) view.findViewById(R.id.listviewExpense);
		listDivider = mExpenseList.getDivider();
		listDividerHeight = mExpenseList.getDividerHeight();
		txtSubmitted = (TextView) view.findViewById(R.id.txtSubmitted);
		txtApproved = (TextView) view.findViewById(R.id.txtApproved);
		txtRejected = (TextView) view.findViewById(R.id.txtRejected);
		btnAddBill = (FloatingActionButton) view.findViewById(R.id.btnAddBill);
		objCommon = new CommonFunctions(getActivity());
		masterDBHelper = new MasterDBHelper(getActivity());
		// Inflated without a parent because getData attaches it later as a list header.
		noDataFound = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.no_data, null, false);
		actionBar = ((LinearLayout)noDataFound.findViewById(R.id.actionBar));
		actionBar.setVisibility(View.GONE);
		// All three filters start on, so a fresh view shows every status.
		status = new String[] { "Y", "N", "R" };
		pDialog = new ProgressDialog(getActivity());
		// Not cancelable, so the user cannot dismiss it while a request is in flight; only
		// hideDialog closes it.
		pDialog.setCancelable(false);
		session = new SessionManager(getActivity());
		pageNo = 0;
		loadMore =  ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.load_more, null, false);

		txtApproved.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the slot between its code and the empty string. With a filter off, the
				// query compares Approved with an empty string instead: for example status becomes
				// {"", "N", "R"}, so only submitted and rejected rows remain. Only the local table
				// is queried again; no server call is made.
				if (status[0].equals("Y")) {
					status[0] = "";
					txtApproved.setTextColor(Color.GRAY);
				} else if (status[0].equals("")) {
					status[0] = "Y";
					txtApproved.setTextColor(Color.BLACK);
				}
				getData(status[0], status[1], status[2]);

			}
		});

		txtSubmitted.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same toggle for submitted claims, code N.
				if (status[1].equals("N")) {
					status[1] = "";
					txtSubmitted.setTextColor(Color.GRAY);
				} else if (status[1].equals("")) {
					status[1] = "N";
					txtSubmitted.setTextColor(Color.BLACK);
				}
				getData(status[0], status[1], status[2]);

			}
		});

		txtRejected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same toggle for rejected claims, code R.
				if (status[2].equals("R")) {
					status[2] = "";
					txtRejected.setTextColor(Color.GRAY);

				} else if (status[2].equals("")) {
					status[2] = "R";
					txtRejected.setTextColor(Color.BLACK);
				}
				getData(status[0], status[1], status[2]);

			}
		});

		btnAddBill.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The feature flag decides which claim screen opens; here it starts without an
					// EXPENSE_MODEL extra.
					if (masterDBHelper.fetchFeature("SF_EXPENSE_MULTIPART_ENABLE")) {
						Intent intent = new Intent(getActivity(), MultipleAttachmentSubmitClaim.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), SubmitBillActivity.class);
						startActivity(intent);
					}
			}
		});
		mExpenseList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {


						// Reads the item through the list's own adapter, which accounts for any
						// header view. It then passes the item as a Parcelable extra under
						// EXPENSE_MODEL to the same flag-chosen screen.
						ExpenseModel item = (ExpenseModel) parent.getAdapter().getItem(position);
						if (masterDBHelper.fetchFeature("SF_EXPENSE_MULTIPART_ENABLE")) {
							Intent intent = new Intent(getActivity(), MultipleAttachmentSubmitClaim.class);
							intent.putExtra("EXPENSE_MODEL", item);
							startActivity(intent);

						} else{
							Intent intent = new Intent(getActivity(), SubmitBillActivity.class);
							intent.putExtra("EXPENSE_MODEL", item);
							startActivity(intent);
						}

					}
				});

		// method to delete the long pressed expense item
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity(), R.style.MyAlertDialogStyle);
		mExpenseList
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
												   View arg1, final int position, long id) {

						// The bounds check skips the empty-state header and the load-more footer,
						// whose positions fall outside ExpenseItems.
						if (ExpenseItems.size() > 0 && position < ExpenseItems.size()) {

							// Only claims marked N (submitted) get the delete dialog; a long press
							// on any other status does nothing.
							if (ExpenseItems.get(position).getApproved().equals("N")) {
								builder.setTitle("Delete expense");
								builder.setMessage("This expense will be deleted.");
								builder.setCancelable(true);
								builder.setPositiveButton(R.string.Delete,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												deleteExpense(position);
											}
										});

								builder.setNegativeButton(android.R.string.no,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										});
								builder.setIcon(
										android.R.drawable.ic_dialog_alert);
								// The builder is shared by all long presses, so each press
								// overwrites its title, its buttons and the captured position
								// before a new dialog is created.
								dialog = builder.create();
								dialog.show();
							}

						}
						// Returning true consumes the long press, so the item click does not also
						// fire.
						return true;
					}
				});

		swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts from page 0 and drops the footer. IsSwipe true means the swipe
				// spinner, not the progress dialog, shows progress.
				pageNo=0;
				mExpenseList.removeFooterView(loadMore);
				fetchExpenseData(true, pageNo, true);

			}
		});

		swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);

		//download the data from server and set to list view
		fetchExpenseData(false, pageNo, true);
		mExpenseList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
					// When scrolling stops with the last row visible, getRemainder on the row
					// count decides whether to request the next page, which is fetched with
					// IsDelete false.
					int pos = view.getFirstVisiblePosition();
					int count = view.getChildCount();

					if ((mExpenseList.getCount() == pos + count) && CommonFunctions.getRemainder(mExpenseList.getCount())) {
						mExpenseList.addFooterView(loadMore);
						pageNo++;
						fetchExpenseData(false, pageNo, false);

					}

			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
// this do nothing
			}

		});
		return view;
	}


	/**
	 * Rebuilds the list from the local table. It queries rows whose Approved value matches any of
	 * the three arguments, maps each row to an ExpenseModel, replaces ExpenseItems and the
	 * adapter, and toggles the empty-state header and the dividers.
	 */
	public void getData(String approvedData, String submittedData,
						String rejectedData) {


		//the empty first argument leaves out rows with an empty expense id
		String[] args = new String[] {"",approvedData,submittedData,rejectedData	};

		// The three Approved comparisons are joined with OR, so a row is shown if its status
		// matches any enabled filter.
		String selection = "Expense_Id<>? AND (Approved = ? OR Approved=? OR Approved=?)";


		SQLiteDatabase obsSQLiteDatabase = new ExpenseDBHelper(getActivity())
				.getReadableDatabase();
		Cursor cursorObsObject = obsSQLiteDatabase.query("ExpenseEntity",
				new String[]{"_id", "Expense_Id", "ExpenseDescription",
						"ApprovalRemark", "Amount", "VesselId", "VesselObjectId", "Currency", "Currency_ID",
						"Category_ID", "Category_Code", "Category_Name",
						"InsedentialDate", "ReimbursedOn","Approved", "Submitted_Amount", "ApprovedAmount", "Place"}, selection, args,
				null, null, null);

		cursorObsObject.moveToFirst();
		ExpenseItems = new ArrayList<>();

		if (cursorObsObject.moveToFirst()) {
			do {
				// Constructor arguments are positional, and their order differs from the column
				// list above, so any new column needs matching care here.
				ExpenseItems.add(new ExpenseModel(cursorObsObject
						.getString(cursorObsObject
								.getColumnIndexOrThrow("Expense_Id")),
						cursorObsObject.getString(cursorObsObject
								.getColumnIndexOrThrow("ExpenseDescription")),
						cursorObsObject.getString(cursorObsObject
								.getColumnIndexOrThrow("ApprovalRemark")),
						cursorObsObject.getString(cursorObsObject
								.getColumnIndexOrThrow("Amount")),
						cursorObsObject.getString(cursorObsObject
								.getColumnIndexOrThrow("VesselId")),
						cursorObsObject.getString(cursorObsObject
								.getColumnIndexOrThrow("VesselObjectId")),
						cursorObsObject.getString(cursorObsObject
								.getColumnIndexOrThrow("Currency")),
						cursorObsObject.getString(cursorObsObject
								.getColumnIndexOrThrow("Currency_ID")),
						cursorObsObject.getString(cursorObsObject
								.getColumnIndexOrThrow("Category_ID")),
						cursorObsObject.getString(cursorObsObject
								.getColumnIndexOrThrow("Category_Code")),
						cursorObsObject.getString(cursorObsObject
								.getColumnIndexOrThrow("Category_Name")),
						cursorObsObject.getString(cursorObsObject
								.getColumnIndexOrThrow("InsedentialDate")),
						cursorObsObject.getString(cursorObsObject
								.getColumnIndexOrThrow("ReimbursedOn")),
						cursorObsObject.getString(cursorObsObject
								.getColumnIndexOrThrow("Approved")),
						cursorObsObject.getString(cursorObsObject
								.getColumnIndexOrThrow("Submitted_Amount")),
						cursorObsObject.getString(cursorObsObject
								.getColumnIndexOrThrow("ApprovedAmount"))
						));
				// Place is not a constructor parameter, so it is set on the item just added.
				ExpenseItems.get(ExpenseItems.size() - 1).setPlace(cursorObsObject.getString(cursorObsObject.getColumnIndexOrThrow("Place")));

			} while (cursorObsObject.moveToNext());
		}
		cursorObsObject.close();
		obsSQLiteDatabase.close();
		adapter = new ExpenseAdapter(getActivity(), ExpenseItems);

		// Removes an earlier empty-state header before deciding whether to add it again, so it is
		// never attached twice.
		if (mExpenseList.getHeaderViewsCount() > 0) {

			mExpenseList.removeHeaderView(noDataFound);
		}
		if (ExpenseItems != null && ExpenseItems.size() == 0) {

			mExpenseList.addHeaderView(noDataFound);
			// The divider is hidden while only the header shows; otherwise it is restored from the
			// saved values.
			mExpenseList.setDivider(null);
		} else {
			mExpenseList.setDivider(listDivider);
			mExpenseList.setDividerHeight(listDividerHeight);
		}

		mExpenseList.removeFooterView(loadMore);
		// Read before setAdapter, because setting the adapter resets the scroll to the top; pageNo
		// here is the field.
		int ndex = mExpenseList.getFirstVisiblePosition();
		mExpenseList.setAdapter(adapter);

		//keep the scroll position when a further page was loaded
		if(pageNo>0)
			mExpenseList.setSelectionFromTop(ndex+1,0);

	}

	/**
	 * Posts a DEL operation for the claim at the given list position. On success, the reply goes
	 * to ExpenseDBHelper with the delete flag set, the list is rebuilt from the database, and the
	 * reply is then passed to isAutenticate. On failure, the dialog is hidden and the no-internet
	 * message is shown.
	 */
	private void deleteExpense(final int Position) {
		pDialog.setMessage("Loading..");
		showDialog();

		JSONObject postData = new JSONObject();
		try {
			postData.put("EmpId", String.valueOf(session.getEmpID()));
			postData.put("OperationType", "DEL");
			// Position indexes ExpenseItems, so the list must not be rebuilt between the long
			// press and the confirm tap.
			postData.put("ExpId", ExpenseItems.get(Position).getExpense_Id());
			postData.put("DeviceId", String.valueOf(session.getDeviceID()));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.i("resp", postData.toString());
		RequestQueue queue = AppController.getInstance().getRequestQueue();
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "Payment/InsertExpense",
				postData, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The fragment may be detached when the reply arrives; without an activity,
				// nothing is stored or shown.
				if (getActivity() == null)
					return;
				try {

					ExpenseDBHelper objExpenseDB = new ExpenseDBHelper(getActivity());
					objExpenseDB.setExpenseQLite(response, getActivity(),true);
					setExpenseData();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				hideDialog(false);
				objCommon.isAutenticate(response);

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("PANDA", "Error: " + error.getMessage());
				Log.d("PANDA", error.toString());
				if (getActivity() == null)
					return;

				hideDialog(false);
				Toast.makeText(getActivity(), AppConfig.NO_INTERNET,
						Toast.LENGTH_LONG).show();
			}
		});

		// Timeout of 250000 ms (about four minutes), with Volley's default retry count and
		// backoff.
		jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		/* Add your Requests to the RequestQueue to execute */
		queue.add(jsonObjReq);
	}

	/**
	 * Re-runs the local query with the current filters.
	 */
	private void setExpenseData() {
		getData(status[0], status[1], status[2]);
	}

	@Override
	public void onStart() {
		// Shows what is already stored before onResume starts a server fetch.
		setExpenseData();
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		((HomeActivity) getActivity()).setTitle(getResources().getStringArray(R.array.nav_drawer_items)[4]);
		// Fetches with the current pageNo and IsDelete true each time the fragment resumes.
		fetchExpenseData(false, pageNo, true);
	}


	// download the expense data and set to list view
	private void fetchExpenseData(final boolean IsSwipe, final int pageNo, final boolean IsDelete) {
		// The pageNo parameter shadows the field here and in the callbacks. The blocking dialog is
		// shown only for the first page of a non-swipe load; swipes use the refresh spinner, and
		// later pages use the footer.
		if (pageNo == 0 && !IsSwipe) {
			pDialog.setMessage("Loading..");
			showDialog();
		}


		RequestQueue queue = AppController.getInstance().getRequestQueue();
		JSONObject postData = new JSONObject();
		try {
			postData.put("EmpId", String.valueOf(session.getEmpID()));
			postData.put("Offset", String.valueOf(pageNo));
			postData.put("Rows", String.valueOf(recordsPerPage));
			postData.put("DeviceId", String.valueOf(session.getDeviceID()));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The feature flag selects the endpoint that also returns approved amounts.
		if(masterDBHelper.fetchFeature("SF_EXP_APPROVEAMT_ENB")){
			featchUrl=AppConfig.URL_SERVER + "Payment/FetchExpenseWithApprovedAmount";
		}else{
			featchUrl=AppConfig.URL_SERVER+"Payment/FetchExpense";
		}

		Log.d("params", postData.toString());
		Log.d("url", featchUrl);

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, featchUrl,
				postData, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (getActivity() == null)
					return;
				try {
					//save expense data to database
					ExpenseDBHelper objExpenseDB = new ExpenseDBHelper(getActivity());
					// For later pages, the helper's isDelete field is forced false before the
					// save, on top of the IsDelete argument.
					if(pageNo > 0){
						objExpenseDB.isDelete = false;
					}
					objExpenseDB.setExpenseQLite(response, getActivity(),IsDelete);

					//show load more only when a full page was returned
					if(!response.get("ExpenseEntity").equals(null)){

						// For example, 20 entries with recordsPerPage 20 add the footer, while 7
						// entries do not.
						if(response.getJSONArray("ExpenseEntity").length() == recordsPerPage)
							mExpenseList.addFooterView(loadMore);
					}
					setExpenseData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only a first-page load showed a dialog or spinner, so only it hides one.
				if (pageNo == 0){
					hideDialog(IsSwipe);
				}
				objCommon.isAutenticate(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("PANDA", "Error: " + error.getMessage());
				Log.d("PANDA", error.toString());
				if (getActivity() == null)
					return;
				// On failure, the list is still rebuilt from what the database already holds.
				setExpenseData();
				if (pageNo == 0)
					hideDialog(IsSwipe);

				Toast.makeText(getActivity(), AppConfig.NO_INTERNET,
						Toast.LENGTH_LONG).show();
			}
		});

		jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		queue.add(jsonObjReq);
	}


	private void showDialog() {
		// The guard keeps the dialog from being shown twice when requests overlap.
		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hideDialog(boolean isSwipe) {
		// Stops the swipe spinner only for swipe loads, then dismisses the progress dialog if it
		// is open.
		if(isSwipe)
			swipeContainer.setRefreshing(false);

		if (pDialog.isShowing())
			pDialog.dismiss();
	}

}
