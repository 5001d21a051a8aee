/*
 * Renders one expense row per ExpenseModel: a category icon, a status color strip, the
 * description, the date and the amounts. The SF_EXP_APPROVEAMT_ENB feature decides whether the
 * requested/approved amount block or the submitted block is shown; it is read once from
 * MasterDBHelper in the constructor. getView sets each view from the row's category code, approval
 * status and amount strings on a row view that may be recycled.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.MasterDBHelper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ExpenseAdapter extends BaseAdapter {
    private ArrayList<ExpenseModel> expenseModel;
    private Context context;
    MasterDBHelper masterDBHelper;
    /**
     * Formats with at least one integer digit and exactly two decimals: "5" gives 5.00 and
     * "1234.567" gives 1234.57.
     */
    DecimalFormat dtime = new DecimalFormat("#0.00");
    /**
     * Read only once, so a change to the feature shows only in a new adapter.
     */
    boolean apporvedAmounntShow=false;

    public ExpenseAdapter(Context context, ArrayList<ExpenseModel> expenseModel) {
        this.context = context;
        this.expenseModel = expenseModel;
        masterDBHelper=new MasterDBHelper(context);
        if(masterDBHelper.fetchFeature("SF_EXP_APPROVEAMT_ENB")){
            apporvedAmounntShow=true;
        }else{
            apporvedAmounntShow=false;
        }
    }

    @Override
    public int getCount() {
        return expenseModel.size();
    }

    @Override
    public Object getItem(int position) {
        return expenseModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.expense_row_new, null);
        }

        ImageView imgCategory = (ImageView) convertView.findViewById(R.id.imgCategory);
        ImageView imgSubmitted = (ImageView) convertView.findViewById(R.id.imgSubmitted);
        View statusView = convertView.findViewById(R.id.statusView);
        ConstraintLayout clApprovedAmount =(ConstraintLayout)convertView.findViewById(R.id.clApprovedAmount);
        ConstraintLayout clSubandRejClaim =(ConstraintLayout)convertView.findViewById(R.id.clSubandRejClaim);
        ConstraintLayout clReqAmountDisplay =(ConstraintLayout)convertView.findViewById(R.id.clReqAmountDisplay);
        // With the feature on, the requested and approved amounts are shown; with it off, the
        // submitted/rejected block is shown.
        if(apporvedAmounntShow){
            clReqAmountDisplay.setVisibility(View.VISIBLE);
            clSubandRejClaim.setVisibility(View.GONE);
        }else{
            clReqAmountDisplay.setVisibility(View.GONE);
            clSubandRejClaim.setVisibility(View.VISIBLE);
        }
        GradientDrawable drawable = (GradientDrawable) imgCategory.getBackground();

        // Two-letter category codes pick the icon; any code not listed shows the miscellaneous
        // icon.
        switch (expenseModel.get(position).getCategory_Code()) {
            case "AC":
                imgCategory.setImageResource(R.drawable.exp_accomodation);
                break;
            case "CR":
                imgCategory.setImageResource(R.drawable.exp_trainings);
                break;
            case "ML":
                imgCategory.setImageResource(R.drawable.exp_meal);
                break;
            case "MD":
                imgCategory.setImageResource(R.drawable.exp_medical);
                break;
            case "TR":
                imgCategory.setImageResource(R.drawable.exp_travel);
                break;
            default:
                imgCategory.setImageResource(R.drawable.exp_miscellaneous);
        }
        // "Y" (approved) shows green with the approved amount, "R" (rejected) shows red, and "N"
        // (pending) shows orange; both R and N hide the approved amount.
        switch (expenseModel.get(position).getApproved()) {
            case "Y":
                clApprovedAmount.setVisibility(View.VISIBLE);
                statusView.setBackgroundColor(Color.parseColor("#418F00"));
                break;
            case "R":
                clApprovedAmount.setVisibility(View.GONE);
                statusView.setBackgroundColor(Color.parseColor("#EC151C"));
                break;
            case "N":
                clApprovedAmount.setVisibility(View.GONE);
                statusView.setBackgroundColor(Color.parseColor("#FE9D2A"));
                break;
        }
        TextView txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
        // An empty description falls back to the category name.
        if (expenseModel.get(position).getDescription().isEmpty() || expenseModel.get(position).getDescription().matches("")) {
            txtDesc.setText(expenseModel.get(position).getCategory_Name());
        } else {
            txtDesc.setText(expenseModel.get(position).getDescription());
        }
        TextView txtDoADate = (TextView) convertView.findViewById(R.id.txtDoADate);
        txtDoADate.setText(expenseModel.get(position).getDate());

        TextView txtAmount = (TextView) convertView.findViewById(R.id.txtAmount);
        // The amount string must parse as a double, or Double.valueOf throws
        // NumberFormatException; it is shown formatted here but raw in tvReqAmount.
        txtAmount.setText(dtime.format(Double.valueOf(expenseModel.get(position).getAmount())));

        TextView txtCurrency = (TextView) convertView.findViewById(R.id.txtCurrency);
        txtCurrency.setText(expenseModel.get(position).getCurrency());
        TextView tvReqAmount = (TextView) convertView.findViewById(R.id.tvReqAmount);
        tvReqAmount.setText(expenseModel.get(position).getAmount());
        TextView txtCurrencyReq = (TextView) convertView.findViewById(R.id.txtCurrencyReq);
        txtCurrencyReq.setText(expenseModel.get(position).getCurrency());
        TextView tvAprAmount = (TextView) convertView.findViewById(R.id.tvAprAmount);
        String apporAmount=expenseModel.get(position).getApprovedAmount();
        // An empty approved amount shows "-" with no currency beside it.
        if(apporAmount.equals("")){
            tvAprAmount.setText("-");
        }else{
            tvAprAmount.setText(expenseModel.get(position).getApprovedAmount());
        }
        TextView txtCurrencyAppr = (TextView) convertView.findViewById(R.id.txtCurrencyAppr);
        if(apporAmount.equals("")){
            txtCurrencyAppr.setText("");
        }else{
            txtCurrencyAppr.setText(expenseModel.get(position).getCurrency());
        }

        // Pending claims never show the submitted marker.
        if (expenseModel.get(position).getApproved().equals("N")) {
            imgSubmitted.setVisibility(View.GONE);
        }
        else {
            // For other statuses the marker appears when the amount differs from the submitted
            // amount; the two are compared as strings, so "100" and "100.00" count as different.
            if (expenseModel.get(position).getAmount().equals(expenseModel.get(position).getSubmittedAmount())) {
                imgSubmitted.setVisibility(View.GONE);
            } else {
                imgSubmitted.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
}
