/*
 * Feeds a ListView with one row per PSFModel transaction. The list and a single currency code are
 * supplied at construction and read on each getView call. Every row shows the category, posting
 * date, amount, the shared currency code, and a Cr or Dr marker whose text and colour depend on
 * the entry's type.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 *This adapter class is used in populating the PSF fund transfer list
 */

public class PSFAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Held by reference and read directly by getCount, getItem and getView, so it must not be
     * null.
     */
    ArrayList<PSFModel>psfFundList;
    /**
     * One code is used for every row, because the list entries carry no currency of their own.
     */
    String currencyCode;

    public PSFAdapter(Context context,ArrayList<PSFModel>psfFundListVal,String currencyCode){
        mContext=context;
        psfFundList=psfFundListVal;
        this.currencyCode=currencyCode;
    }

    /**
     * Groups the row's five TextViews. getView fills a new instance on every call.
     */
    static class ViewHolder{
        TextView txtAmount,txtType,txtCrDr,txtDate,txtCurrencyCode;
    }

    @Override
    public Object getItem(int position) {
        return psfFundList.get(position);
    }

    @Override
    public int getCount() {
        return psfFundList.size();
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow list order rather than any database
        // key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView=inflater.inflate(R.layout.fund_transfer_list_row,null);
        ViewHolder holder = new ViewHolder();
        holder.txtType = (TextView) rowView.findViewById(R.id.txtType);
        holder.txtAmount = (TextView) rowView.findViewById(R.id.txtAmount);
        holder.txtCrDr=(TextView) rowView.findViewById(R.id.txtCrDr);
        holder.txtDate=(TextView) rowView.findViewById(R.id.txtDate);
        holder.txtCurrencyCode=(TextView) rowView.findViewById(R.id.txtCurrencyCode);
        holder.txtType.setText(psfFundList.get(position).getCategory());
        holder.txtDate.setText(psfFundList.get(position).getPostingDate());
        holder.txtAmount.setText(psfFundList.get(position).getAmount());
        holder.txtCurrencyCode.setText(currencyCode);
        // The match is exact and case-sensitive. "CREDIT" gives Cr in the switch_select colour,
        // while any other value, such as "Credit" or "DEBIT", gives Dr in the review_text colour.
        if (psfFundList.get(position).getType().equals("CREDIT")) {
            holder.txtCrDr.setText("Cr");
            holder.txtCrDr.setTextColor(mContext.getResources().getColor(R.color.switch_select));
        } else {
            holder.txtCrDr.setText("Dr");
            holder.txtCrDr.setTextColor(mContext.getResources().getColor(R.color.review_text));
        }
        return rowView;
    }
}
