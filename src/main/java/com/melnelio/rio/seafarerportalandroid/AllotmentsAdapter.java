/*
 * Backs a two-level expandable list. Each group is an allotment summary from `allotments`, and its
 * children are the monthly entries stored in `allotmentDetails` under that allotment's id. Group
 * rows show the beneficiary, bank, amount and type. Feature flags read through `MasterDBHelper`
 * decide whether they offer an edit icon, and tapping that icon asks `AllotmentDBHelper` for a
 * to-month and opens `AddAllotment` for an update. Child rows show month, year and a status badge,
 * plus two connector views trimmed at the ends of each group. Row views are recycled through
 * `convertView`, so every bind resets each property it changes.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.AllotmentDBHelper;
import SQLiteHelper.MasterDBHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class AllotmentsAdapter extends BaseExpandableListAdapter {

    Context mContext;
    ArrayList<RemittancesModel> allotments;
    /**
     * Maps an allotment id to its monthly entries. A group whose id has no entry here shows no
     * children.
     */
    HashMap<Integer, ArrayList<RemittancesModel>> allotmentDetails;
    /**
     * Formats with at least one integer digit and exactly two decimals, e.g. 1500 gives "1500.00"
     * and 0.5 gives "0.50".
     */
    DecimalFormat dtime = new DecimalFormat("#0.00");
    AllotmentDBHelper allotmentDBHelper;
    MasterDBHelper masterDBHelper;
    /**
     * Written by the edit click handler and shared by every group row, so it holds only the most
     * recently tapped allotment.
     */
    RemittancesModel remittancesModel;
    String toMonth;

    /**
     * Keeps the caller's list and map references rather than copies. The two database helpers are
     * created once here and reused for every bind.
     */
    public AllotmentsAdapter(Context context, ArrayList<RemittancesModel> allotments, HashMap<Integer, ArrayList<RemittancesModel>> allotmentDetails){

        mContext = context;
        this.allotments = allotments;
        this.allotmentDetails = allotmentDetails;
        allotmentDBHelper = new AllotmentDBHelper(mContext);
        masterDBHelper = new MasterDBHelper(mContext);

    }

    @Override
    public int getGroupCount() {
        return allotments.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any exception, such as a null list for a missing id or an out-of-range group, gives a
        // count of 0 instead of failing the list.
        try {
            return allotmentDetails.get(allotments.get(groupPosition).getId()).size();
        } catch(Exception ex){
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return allotments.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes the map holds a list for the group's id, since the only child positions are
        // those counted by `getChildrenCount`.
        return allotmentDetails.get(allotments.get(groupPosition).getId()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; because `hasStableIds` returns false, the list does not rely on
        // them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh holder is built on each bind and never attached as a tag, so the view lookups
        // below run every time.
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without attaching to `parent`, because the list view adds the returned row
            // itself.
            convertView = infalInflater.inflate(R.layout.allotment_header, parent, false);
        }

        viewHolder.txtBeneficiaryName = (TextView) convertView.findViewById(R.id.txtBeneficiaryName);
        viewHolder.txtBankName = (TextView) convertView.findViewById(R.id.txtBankName);
        viewHolder.txtAccountNo = (TextView) convertView.findViewById(R.id.txtAccountNo);
        viewHolder.txtAmount = (TextView) convertView.findViewById(R.id.txtAmount);
        viewHolder.txtPeriod = (TextView) convertView.findViewById(R.id.txtPeriod);
        viewHolder.txtAllotmentType = (TextView) convertView.findViewById(R.id.txtAllotmentType);
        viewHolder.imgEdit = (ImageView) convertView.findViewById(R.id.imgEdit);

        viewHolder.txtBeneficiaryName.setText(allotments.get(groupPosition).getBeneficiary());
        viewHolder.txtBankName.setText(allotments.get(groupPosition).getBankName());
        viewHolder.txtAccountNo.setText(allotments.get(groupPosition).getAccountNo());
        // A null or empty amount leaves the field blank. Otherwise the currency code is prefixed,
        // e.g. code "USD" and amount "250" give "USD 250.00", and an amount that fails to parse
        // shows "USD 0.00".
        if(allotments.get(groupPosition).getAmount() != null && allotments.get(groupPosition).getAmount() != "") {
            try {
                viewHolder.txtAmount.setText(allotments.get(groupPosition).getCode() + " " + dtime.format(Double.valueOf(allotments.get(groupPosition).getAmount())));
            } catch (Exception ex){
                viewHolder.txtAmount.setText(allotments.get(groupPosition).getCode() + " " + "0.00");
            }
        } else {
            viewHolder.txtAmount.setText("");
        }
        viewHolder.txtPeriod.setText(allotments.get(groupPosition).getPeriod());
        viewHolder.txtAllotmentType.setText(allotments.get(groupPosition).getAllotmentType());

        // The `SF_ALLOT_AMND_DIS` flag hides editing for every row. Failing that, with
        // `SF_ALLOT_ISARCHIVE_ENB` on, only rows whose archive mark is "Y" lose the icon and get a
        // suffix on the name. Both flags are queried on each bind.
        if(masterDBHelper.fetchFeature("SF_ALLOT_AMND_DIS")){
            viewHolder.imgEdit.setVisibility(View.GONE);
        } else if(masterDBHelper.fetchFeature("SF_ALLOT_ISARCHIVE_ENB") && allotments.get(groupPosition).getIsArchive().equals("Y")){
            viewHolder.imgEdit.setVisibility(View.GONE);
            // Replaces the name set above. Non-archived rows get the plain name again on every
            // bind, so recycled views drop the suffix.
            viewHolder.txtBeneficiaryName.setText(allotments.get(groupPosition).getBeneficiary() + " - (Archived)");
        } else {
            viewHolder.imgEdit.setVisibility(View.VISIBLE);
        }

        // Type "R" gets the remit style, and any other type gets the notification style. Both
        // branches set background and text colour, so no style survives recycling.
        if(allotments.get(groupPosition).getAllotmentType().equals("R")){
            viewHolder.txtAllotmentType.setBackgroundResource(R.drawable.remit_button_round);
            viewHolder.txtAllotmentType.setTextColor(mContext.getResources().getColor(R.color.floating_bg));
        } else {
            viewHolder.txtAllotmentType.setBackgroundResource(R.drawable.notification_round);
            viewHolder.txtAllotmentType.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        // A new listener replaces the old one on each bind and captures this bind's
        // `groupPosition`.
        viewHolder.imgEdit.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remittancesModel = allotments.get(groupPosition);
                        AllotmentDBHelper allotmentDBHelper = new AllotmentDBHelper(mContext);
                        // A non-null, non-empty result from this lookup is what marks the
                        // allotment as approved for the edit screen.
                        toMonth = allotmentDBHelper.getAllotmentDetailsList(remittancesModel.getId());

                        boolean isApproved = (toMonth != null) &&  !(toMonth.equals(""));

                        Intent AddAllotmentIntent = new Intent(mContext, AddAllotment.class);
                        // Marks the list's own model object, which stays flagged "UPDATE" after
                        // the screen opens.
                        remittancesModel.setOperation("UPDATE");
                        // Passing the model as an extra requires `RemittancesModel` to be
                        // `Serializable` or `Parcelable`.
                        AddAllotmentIntent.putExtra("RemittanceModel", remittancesModel);
                        AddAllotmentIntent.putExtra("IS_APPROVED", isApproved);
                        AddAllotmentIntent.putExtra("TO_MONTH",toMonth);
                        mContext.startActivity(AddAllotmentIntent);
                    }
                }
        );

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.allotment_row, parent, false);
        }

        viewHolder.txtMonth = (TextView) convertView.findViewById(R.id.txtMonth);
        viewHolder.txtYear = (TextView) convertView.findViewById(R.id.txtYear);
        viewHolder.btnStatus = (Button) convertView.findViewById(R.id.btnStatus);
        viewHolder.transactionDate = convertView.findViewById(R.id.transactionDate);
        viewHolder.viewOne = convertView.findViewById(R.id.viewOne);
        viewHolder.viewTwo = convertView.findViewById(R.id.viewTwo);


        // The first of several children hides the upper connector, the last hides the lower one,
        // and middle rows show both.
        if(childPosition == 0 && this.getChildrenCount(groupPosition) > 1) {
            viewHolder.viewOne.setVisibility(View.INVISIBLE);
            viewHolder.viewTwo.setVisibility(View.VISIBLE);
        } else if(childPosition == this.getChildrenCount(groupPosition)-1){
            viewHolder.viewOne.setVisibility(View.VISIBLE);
            viewHolder.viewTwo.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.viewOne.setVisibility(View.VISIBLE);
            viewHolder.viewTwo.setVisibility(View.VISIBLE);
        }

        // Needed for a single child. With a count of 1 and position 0, the first test fails
        // because the count is not above 1, and the second matches and shows `viewOne`; this step
        // then hides both.
        if(this.getChildrenCount(groupPosition) == 1){
            viewHolder.viewOne.setVisibility(View.INVISIBLE);
            viewHolder.viewTwo.setVisibility(View.INVISIBLE);
        }

        RemittancesModel remittancesModelChild = (RemittancesModel) getChild(groupPosition, childPosition);

        // Maps status codes to badge text and background. Any other status sets nothing here, so
        // the button keeps what a recycled view last showed.
        if(remittancesModelChild.getStatus().equals("APP")){
            viewHolder.btnStatus.setText("Approved");
            viewHolder.btnStatus.setBackgroundResource(R.drawable.accept_bubble_btn);
            viewHolder.transactionDate.setVisibility(View.GONE);
            viewHolder.btnStatus.setTextColor(Color.WHITE);
        } else if(remittancesModelChild.getStatus().equals("REM")){
            viewHolder.btnStatus.setText("Remitted");
            viewHolder.btnStatus.setBackgroundResource(R.drawable.remit_bubble_btn);
            // Only remitted entries show the transaction date; the other branches hide it.
            viewHolder.transactionDate.setVisibility(View.VISIBLE);
            viewHolder.transactionDate.setText(remittancesModelChild.getTransactionDate());
            viewHolder.btnStatus.setTextColor(Color.WHITE);
        } else if(remittancesModelChild.getStatus().equals("PEN")){
            viewHolder.btnStatus.setText("Pending");
            viewHolder.btnStatus.setBackgroundResource(R.drawable.pending_bubble_btn);
            viewHolder.transactionDate.setVisibility(View.GONE);
            viewHolder.btnStatus.setTextColor(Color.WHITE);
        } else if(remittancesModelChild.getStatus().equals("REJ")){
            viewHolder.btnStatus.setText("Rejected");
            viewHolder.btnStatus.setBackgroundResource(R.drawable.reject_bubble_btn);
            viewHolder.transactionDate.setVisibility(View.GONE);
            viewHolder.btnStatus.setTextColor(Color.WHITE);
        }

        viewHolder.txtMonth.setText(remittancesModelChild.getMonth());
        viewHolder.txtYear.setText(remittancesModelChild.getYear());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the lookups for both the group layout and the child layout, and each bind fills only
     * the fields its own layout has.
     */
    public class ViewHolder{
        TextView txtMonth, txtYear, txtBeneficiaryName, txtBankName, txtAccountNo, txtAmount, txtPeriod, transactionDate, txtAllotmentType;
        Button btnStatus;
        ImageView imgEdit;
        View viewOne, viewTwo;
    }
}
