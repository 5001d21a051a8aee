/*
 * Renders BankSearch results as rows showing each BeneficiaryModel's bank, branch, city and
 * country plus its IFSC, sort and SWIFT codes. It reads from the list passed to its constructor,
 * and each item ID is its position.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class BankSearchAdapter extends BaseAdapter {

    private Context context;

    ArrayList<BeneficiaryModel> bankList;

    /**
     * Leaves context and bankList unset; only the two-argument form supplies what getCount and
     * getView read.
     */
    public BankSearchAdapter() {

    }


    public BankSearchAdapter(Context context, ArrayList<BeneficiaryModel> bankList) {
        this.context = context;
        // The list is kept by reference, so the adapter shows the same rows that BankSearch
        // indexes on a tap.
        this.bankList = bankList;
    }

    @Override
    public int getCount() {
        return bankList.size();
    }

    @Override
    public Object getItem(int position) {
        return bankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not used. The holder only groups
        // this row's lookups.
        LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = vi.inflate(R.layout.bank_search_row, null);

        // Declare Variables
        final BankSearchAdapter.ViewHolder view = new BankSearchAdapter.ViewHolder();

        view.txtBranchName = (TextView)rowView.findViewById(R.id.txtBranchName);
        view.txtBankName = (TextView)rowView.findViewById(R.id.txtBankName);
        view.txtCity = (TextView)rowView.findViewById(R.id.txtCity);
        view.txtCountry = (TextView)rowView.findViewById(R.id.txtCountry);
        view.txtIfscCode = (TextView)rowView.findViewById(R.id.txtIfscCode);
        view.txtSortCode = (TextView)rowView.findViewById(R.id.txtSortCode);
        view.txtSwiftCode = (TextView)rowView.findViewById(R.id.txtSwiftCode);

        view.txtBankName.setText(bankList.get(position).getBankName());
        view.txtBranchName.setText(bankList.get(position).getBranchName());
        view.txtCity.setText(bankList.get(position).getCity());
        view.txtCountry.setText(bankList.get(position).getCountryName());
        view.txtIfscCode.setText(bankList.get(position).getIfscCode());
        view.txtSortCode.setText(bankList.get(position).getSortCode());
        view.txtSwiftCode.setText(bankList.get(position).getSwiftCode());

        return rowView;
    }

    /**
     * Holds the seven labels of one bank row. A new one is created on each getView call and is not
     * attached to the row.
     */
    static class ViewHolder {
        TextView txtSwiftCode;
        TextView txtBankName;
        TextView txtCountry;
        TextView txtCity;
        TextView txtSortCode;
        TextView txtIfscCode;
        TextView txtBranchName;
    }

}
