/*
 * Builds the rows of a navigation drawer list from a list of NavDrawerItem objects, and hides rows
 * according to session state and feature flags. The constructor loads one string-array resource
 * per feature, each holding menu titles, and keeps them for the adapter's lifetime. For every row,
 * getView inflates a fresh layout, fills in the icon and title, and then runs one check per
 * feature. When the onboard flag from SessionManager, or a flag from MasterDBHelper.fetchFeature,
 * is true, any row whose title is in that feature's array is collapsed to zero height instead of
 * being removed. Finally it shows or drops the row's counter badge.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.MasterDBHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import helper.SessionManager;

import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {

	/**
	 * Used both to read the string-array resources in the constructor and to get the
	 * LayoutInflater in getView.
	 */
	private Context context;
	/**
	 * Holds the caller's list reference, so getCount, getItem and getView all read the same list
	 * that was passed in.
	 */
	private ArrayList<NavDrawerItem> navDrawerItems;
    private SessionManager session;
    MasterDBHelper masterDBHelper;

    /**
     * Each exclusion array lists menu titles that are hidden while the matching flag is true.
     * Matching is an exact, case-sensitive String.equals against NavDrawerItem.getTitle(), so a
     * resource entry must equal the displayed title character for character or it has no effect.
     */
    String[] excludeOnBoardMenuItems;
    String[] excludeInnov8;
    String[] excludeSpeakUp;
    String[] excludeQdmsMenuItem;
    String[] exclude_psf;
    String[] exclude_accrued;
    String[] excludeAllotments;
    String[] excludeBeneficiary;
    String[] excludePayslips;
    String[] excludeFeedback;

    String[] excludeProfile;
    String[] excludePlan;
    String[] excludeTrainings;
    String[] excludeDownloads;
    String[] excludeDocuments;
    String[] excludeExpense;

    String[] excludeNews;
	
	/**
	 * Every exclusion array is resolved from resources here, once. An array id missing from the
	 * resources would fail at construction, not later while rows are being drawn.
	 */
	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems){
		this.context = context;
		this.navDrawerItems = navDrawerItems;

        session = new SessionManager(context);
        masterDBHelper = new MasterDBHelper(context);
        excludeOnBoardMenuItems = context.getResources().getStringArray(R.array.exclude_on_board_items);
        excludeInnov8 = context.getResources().getStringArray(R.array.exclude_innov8);
        excludeSpeakUp = context.getResources().getStringArray(R.array.exclude_speakup);
        excludeQdmsMenuItem = context.getResources().getStringArray(R.array.exclude_qdms_item);
        exclude_psf = context.getResources().getStringArray(R.array.exclude_psf);
        exclude_accrued = context.getResources().getStringArray(R.array.exclude_accrued);
        excludeAllotments = context.getResources().getStringArray(R.array.exclude_allotments);
        excludeBeneficiary = context.getResources().getStringArray(R.array.exclude_beneficiary);
        excludePayslips = context.getResources().getStringArray(R.array.exclude_payslips);
        excludeFeedback = context.getResources().getStringArray(R.array.exclude_feedback);

        excludeProfile = context.getResources().getStringArray(R.array.exclude_profile);
        excludePlan = context.getResources().getStringArray(R.array.exclude_plan);
        excludeTrainings = context.getResources().getStringArray(R.array.exclude_trainings);
        excludeDownloads = context.getResources().getStringArray(R.array.exclude_downloads);
        excludeDocuments = context.getResources().getStringArray(R.array.exclude_documents);
        excludeExpense = context.getResources().getStringArray(R.array.exclude_expense_claims);

        excludeNews = context.getResources().getStringArray(R.array.exclude_news);
    }

	@Override
	public int getCount() {
		// The count includes rows that getView later collapses, because hiding only sets their
		// height to zero and never removes them from the list.
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {		
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids follow list order and are not tied to a particular
		// item.
		return position;
	}
	
	/**
	 * convertView is never reused and a new row is inflated on every call. Because each call
	 * starts from a fresh layout, no hidden height or GONE counter can carry over from a
	 * previously shown item, and nothing has to be reset. Each call also runs every fetchFeature
	 * check below, once per visible row per redraw.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		LayoutInflater mInflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing parent with attachToRoot false gives the root view layout params from the parent
        // without adding it, which leaves attaching the row to the list.
        View rowView = mInflater.inflate(R.layout.menu_item_row, parent, false);
        ImageView rowIcon = (ImageView) rowView.findViewById(R.id.rowIcon);
        LinearLayout linRow = (LinearLayout) rowView.findViewById(R.id.linRow);
        LinearLayout linFirstRow = (LinearLayout) rowView.findViewById(R.id.linFirstRow);
        TextView txtRowHeading = (TextView) rowView.findViewById(R.id.txtRowHeading);
        // getIcon() is used as a drawable resource id and getTitle() as the visible text. The same
        // title is what every exclusion check below compares against.
        rowIcon.setImageResource(navDrawerItems.get(position).getIcon());
        txtRowHeading.setText(navDrawerItems.get(position).getTitle());

        //hide on-board specific features
        if(session.getIsOnBoard()){
            // The loop does not stop at the first match. A duplicate entry only sets the same zero
            // heights again, which has no further effect.
            for(int j=0;j<excludeOnBoardMenuItems.length;j++){
                if(navDrawerItems.get(position).getTitle().equals(excludeOnBoardMenuItems[j])){
                    // Hiding works by zeroing the height of both the row container and the
                    // first-row container. The params are changed in place and then set again so
                    // the views take the new size into account. Only the height is touched, so
                    // width and visibility keep their inflated values.
                    ViewGroup.LayoutParams paramsRL = linRow.getLayoutParams();
                    ViewGroup.LayoutParams paramsBelow = linFirstRow.getLayoutParams();
                    paramsRL.height = 0;
                    paramsBelow.height = 0;
                    linRow.setLayoutParams(paramsRL);
                    linFirstRow.setLayoutParams(paramsBelow);
                }
            }
        }

        //hide specific feature - Profile
        if(masterDBHelper.fetchFeature("SF_PRF_MEN_DIS")){
            for(int j=0;j<excludeProfile.length;j++){
                // getTitle() is dereferenced here, so an item with a null title throws
                // NullPointerException. This happens only when this flag is true and the array is
                // non-empty, since otherwise the comparison is never reached.
                if(navDrawerItems.get(position).getTitle().equals(excludeProfile[j])){
                    ViewGroup.LayoutParams paramsRL = linRow.getLayoutParams();
                    ViewGroup.LayoutParams paramsBelow = linFirstRow.getLayoutParams();
                    paramsRL.height = 0;
                    paramsBelow.height = 0;
                    linRow.setLayoutParams(paramsRL);
                    linFirstRow.setLayoutParams(paramsBelow);
                }
            }
        }

        //hide specific feature - Plan
        if(masterDBHelper.fetchFeature("SF_PLAN_MEN_DIS")){
            for(int j=0;j<excludePlan.length;j++){
                if(navDrawerItems.get(position).getTitle().equals(excludePlan[j])){
                    ViewGroup.LayoutParams paramsRL = linRow.getLayoutParams();
                    ViewGroup.LayoutParams paramsBelow = linFirstRow.getLayoutParams();
                    paramsRL.height = 0;
                    paramsBelow.height = 0;
                    linRow.setLayoutParams(paramsRL);
                    linFirstRow.setLayoutParams(paramsBelow);
                }
            }
        }

        //hide specific feature - Trainings
        if(masterDBHelper.fetchFeature("SF_TRAI_MEN_DIS")){
            for(int j=0;j<excludeTrainings.length;j++){
                if(navDrawerItems.get(position).getTitle().equals(excludeTrainings[j])){
                    ViewGroup.LayoutParams paramsRL = linRow.getLayoutParams();
                    ViewGroup.LayoutParams paramsBelow = linFirstRow.getLayoutParams();
                    paramsRL.height = 0;
                    paramsBelow.height = 0;
                    linRow.setLayoutParams(paramsRL);
                    linFirstRow.setLayoutParams(paramsBelow);
                }
            }
        }

        //hide specific feature - Downloads
        if(masterDBHelper.fetchFeature("SF_DWNL_MEN_DIS")){
            for(int j=0;j<excludeDownloads.length;j++){
                if(navDrawerItems.get(position).getTitle().equals(excludeDownloads[j])){
                    ViewGroup.LayoutParams paramsRL = linRow.getLayoutParams();
                    ViewGroup.LayoutParams paramsBelow = linFirstRow.getLayoutParams();
                    paramsRL.height = 0;
                    paramsBelow.height = 0;
                    linRow.setLayoutParams(paramsRL);
                    linFirstRow.setLayoutParams(paramsBelow);
                }
            }
        }

        //hide specific feature - Expense Claims
        if(masterDBHelper.fetchFeature("SF_EXPS_MEN_DIS")){
            for(int j=0;j<excludeExpense.length;j++){
                if(navDrawerItems.get(position).getTitle().equals(excludeExpense[j])){
                    ViewGroup.LayoutParams paramsRL = linRow.getLayoutParams();
                    ViewGroup.LayoutParams paramsBelow = linFirstRow.getLayoutParams();
                    paramsRL.height = 0;
                    paramsBelow.height = 0;
                    linRow.setLayoutParams(paramsRL);
                    linFirstRow.setLayoutParams(paramsBelow);
                }
            }
        }

        //hide specific feature - Documents
        if(masterDBHelper.fetchFeature("SF_DOCS_MEN_DIS")){
            for(int j=0;j<excludeDocuments.length;j++){
                if(navDrawerItems.get(position).getTitle().equals(excludeDocuments[j])){
                    ViewGroup.LayoutParams paramsRL = linRow.getLayoutParams();
                    ViewGroup.LayoutParams paramsBelow = linFirstRow.getLayoutParams();
                    paramsRL.height = 0;
                    paramsBelow.height = 0;
                    linRow.setLayoutParams(paramsRL);
                    linFirstRow.setLayoutParams(paramsBelow);
                }
            }
        }

        //hide specific feature - Allotments
        if(masterDBHelper.fetchFeature("SF_ALLT_MEN_DIS")){
            for(int j=0;j<excludeAllotments.length;j++){
                if(navDrawerItems.get(position).getTitle().equals(excludeAllotments[j])){
                    ViewGroup.LayoutParams paramsRL = linRow.getLayoutParams();
                    ViewGroup.LayoutParams paramsBelow = linFirstRow.getLayoutParams();
                    paramsRL.height = 0;
                    paramsBelow.height = 0;
                    linRow.setLayoutParams(paramsRL);
                    linFirstRow.setLayoutParams(paramsBelow);
                }
            }
        }

        //hide specific feature - Beneficiaries
        if(masterDBHelper.fetchFeature("SF_BNK_MEN_DIS")){
            for(int j=0;j<excludeBeneficiary.length;j++){
                if(navDrawerItems.get(position).getTitle().equals(excludeBeneficiary[j])){
                    ViewGroup.LayoutParams paramsRL = linRow.getLayoutParams();
                    ViewGroup.LayoutParams paramsBelow = linFirstRow.getLayoutParams();
                    paramsRL.height = 0;
                    paramsBelow.height = 0;
                    linRow.setLayoutParams(paramsRL);
                    linFirstRow.setLayoutParams(paramsBelow);
                }
            }
        }

        //hide specific feature - Feedback
        if(masterDBHelper.fetchFeature("SF_FEED_MEN_DIS")){
            for(int j=0;j<excludeFeedback.length;j++){
                if(navDrawerItems.get(position).getTitle().equals(excludeFeedback[j])){
                    ViewGroup.LayoutParams paramsRL = linRow.getLayoutParams();
                    ViewGroup.LayoutParams paramsBelow = linFirstRow.getLayoutParams();
                    paramsRL.height = 0;
                    paramsBelow.height = 0;
                    linRow.setLayoutParams(paramsRL);
                    linFirstRow.setLayoutParams(paramsBelow);
                }
            }
        }

        //hide specific feature - Payslips
        if(masterDBHelper.fetchFeature("SF_PAY_MEN_DIS")){
            for(int j=0;j<excludePayslips.length;j++){
                if(navDrawerItems.get(position).getTitle().equals(excludePayslips[j])){
                    ViewGroup.LayoutParams paramsRL = linRow.getLayoutParams();
                    ViewGroup.LayoutParams paramsBelow = linFirstRow.getLayoutParams();
                    paramsRL.height = 0;
                    paramsBelow.height = 0;
                    linRow.setLayoutParams(paramsRL);
                    linFirstRow.setLayoutParams(paramsBelow);
                }
            }
        }

        //hide specific feature - Accrued Wages
        if(masterDBHelper.fetchFeature("SF_ACCRUED_WAGES_DIS")){
            for(int j=0;j<exclude_accrued.length;j++){
                if(navDrawerItems.get(position).getTitle().equals(exclude_accrued[j])){
                    ViewGroup.LayoutParams paramsRL = linRow.getLayoutParams();
                    ViewGroup.LayoutParams paramsBelow = linFirstRow.getLayoutParams();
                    paramsRL.height = 0;
                    paramsBelow.height = 0;
                    linRow.setLayoutParams(paramsRL);
                    linFirstRow.setLayoutParams(paramsBelow);
                }
            }
        }

        //hide specific feature - Innov8
        if(masterDBHelper.fetchFeature("SF_INV_DIS")){
            for(int j=0;j<excludeInnov8.length;j++){
                if(navDrawerItems.get(position).getTitle().equals(excludeInnov8[j])){
                    ViewGroup.LayoutParams paramsRL = linRow.getLayoutParams();
                    ViewGroup.LayoutParams paramsBelow = linFirstRow.getLayoutParams();
                    paramsRL.height = 0;
                    paramsBelow.height = 0;
                    linRow.setLayoutParams(paramsRL);
                    linFirstRow.setLayoutParams(paramsBelow);
                }
            }
        }

        //hide specific feature - Speak Up
        if(masterDBHelper.fetchFeature("SF_SPK_DIS")){
            for(int j=0;j<excludeSpeakUp.length;j++){
                if(navDrawerItems.get(position).getTitle().equals(excludeSpeakUp[j])){
                    ViewGroup.LayoutParams paramsRL = linRow.getLayoutParams();
                    ViewGroup.LayoutParams paramsBelow = linFirstRow.getLayoutParams();
                    paramsRL.height = 0;
                    paramsBelow.height = 0;
                    linRow.setLayoutParams(paramsRL);
                    linFirstRow.setLayoutParams(paramsBelow);
                }
            }
        }

        //hide specific feature - QDMS
        if(masterDBHelper.fetchFeature("SF_QDMS_DIS")){
            for(int j=0;j<excludeQdmsMenuItem.length;j++){
                if(navDrawerItems.get(position).getTitle().equals(excludeQdmsMenuItem[j])){
                    ViewGroup.LayoutParams paramsRL = linRow.getLayoutParams();
                    ViewGroup.LayoutParams paramsBelow = linFirstRow.getLayoutParams();
                    paramsRL.height = 0;
                    paramsBelow.height = 0;
                    linRow.setLayoutParams(paramsRL);
                    linFirstRow.setLayoutParams(paramsBelow);
                }
            }
        }

        //hide specific feature - PSF
        if(masterDBHelper.fetchFeature("SF_PSF_DIS")){
            for(int j=0;j<exclude_psf.length;j++){
                if(navDrawerItems.get(position).getTitle().equals(exclude_psf[j])){
                    ViewGroup.LayoutParams paramsRL = linRow.getLayoutParams();
                    ViewGroup.LayoutParams paramsBelow = linFirstRow.getLayoutParams();
                    paramsRL.height = 0;
                    paramsBelow.height = 0;
                    linRow.setLayoutParams(paramsRL);
                    linFirstRow.setLayoutParams(paramsBelow);
                }
            }
        }

        //hide specific feature - News
        if(masterDBHelper.fetchFeature("SF_NEWS_MEN_DIS")){
            for(int j=0;j<excludeNews.length;j++){
                if(navDrawerItems.get(position).getTitle().equals(excludeNews[j])){
                    ViewGroup.LayoutParams paramsRL = linRow.getLayoutParams();
                    ViewGroup.LayoutParams paramsBelow = linFirstRow.getLayoutParams();
                    paramsRL.height = 0;
                    paramsBelow.height = 0;
                    linRow.setLayoutParams(paramsRL);
                    linFirstRow.setLayoutParams(paramsBelow);
                }
            }
        }

        // displaying count
        // check whether it set visible or not
        TextView txtNotificationCount = (TextView) rowView.findViewById(R.id.txtNotificationCount);
        // The badge text is set only when the item asks for it. Otherwise the badge is set to GONE
        // so it takes no space, and since the row is always freshly inflated it never needs to be
        // made visible again.
        if(navDrawerItems.get(position).getCounterVisibility()){
            txtNotificationCount.setText(navDrawerItems.get(position).getCount());
        }else{
            // hide the counter view
            txtNotificationCount.setVisibility(View.GONE);
        }

        // The row is returned even when collapsed, so the list still has one child per position
        // and click positions keep matching navDrawerItems.
        return rowView;
	}
}
