/*
 * Feeds a list of remittances to a list view, filling one row per entry with amount, beneficiary,
 * bank, account number and date, and tinting a status strip by approval code. The adapter keeps
 * the caller's ArrayList by reference, so changes to that list show up once the view refreshes.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class RemittancesAdapter extends BaseAdapter  {
    private Context context;
    private ArrayList<RemittancesModel> RemittancesModel;

    public RemittancesAdapter(Context context , ArrayList<RemittancesModel> RemittancesModel) {
        this.context = context;
       this.RemittancesModel= RemittancesModel;
    }
    @Override
    public int getCount() {
        return RemittancesModel.size();
    }

    @Override
    public Object getItem(int position) {
        return this.RemittancesModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable when entries are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // A recycled row is reused as is, and only a null convertView is inflated; every text and
        // the colour below are set on each call so no value from an earlier row remains.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.remittances_row, null);
        }
        TextView txtAmount_ = (TextView) rowView.findViewById(R.id.txtAmount);
        txtAmount_.setText(this.RemittancesModel.get(position).getAmount());

        TextView txtBeneficiary_ = (TextView) rowView.findViewById(R.id.txtBeneficiary);
        txtBeneficiary_.setText(this.RemittancesModel.get(position).getBeneficiary());

        TextView txtBankName = (TextView) rowView.findViewById(R.id.txtBankName);
        txtBankName.setText(this.RemittancesModel.get(position).getBankName());

        TextView txtAccountNo = (TextView) rowView.findViewById(R.id.txtAccountNo);
        txtAccountNo.setText(this.RemittancesModel.get(position).getAccountNo());

        TextView txtRemittanceDate = (TextView) rowView.findViewById(R.id.txtRemittanceDate);
        txtRemittanceDate.setText(this. RemittancesModel.get(position).getDate());

        View mView =rowView.findViewById(R.id.statusView);
         // Codes follow the statuses in RemittancesContract: "Y" approved shows green, "R"
         // rejected red, and "N" pending or any other code orange. The status must not be null,
         // since a switch on a null String throws NullPointerException.
         switch (this.RemittancesModel.get(position).getApprovalStatus())
         {
             case "Y":
             {
                mView.setBackgroundColor(Color.parseColor("#418F00"));
                  break;
             }
             case "R":
             {
                 mView.setBackgroundColor(Color.parseColor("#EC151C"));
                 break;
             }
             case "N":
             {
                 mView.setBackgroundColor(Color.parseColor("#FE9D2A"));
                 break;
             }
             default:
                 mView.setBackgroundColor(Color.parseColor("#FE9D2A"));
         }

        return rowView;
    }
}
