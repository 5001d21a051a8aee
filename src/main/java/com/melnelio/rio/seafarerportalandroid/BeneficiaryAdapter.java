/*
 * Lists beneficiaries with name, bank and account, plus an approval-state icon outside the
 * allotment flow. The fromPage value given to the constructor decides whether the icon is shown,
 * and each row is inflated fresh from benificiary_row.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class BeneficiaryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BeneficiaryModel> benificiaryList;
    /**
     * Compared with "FromAllotment" in getView, so it must be non-null when rows are drawn.
     */
    String fromPage;

    public BeneficiaryAdapter(Context context, ArrayList<BeneficiaryModel> benificiaryList, String fromPage) {
        this.context = context;
        this.benificiaryList = benificiaryList;
        this.fromPage = fromPage;
    }

    /**
     * Leaves context, list and fromPage unset; getView reads all three, and only the
     * three-argument constructor supplies them.
     */
    public BeneficiaryAdapter() {

    }

    @Override
    public int getCount() {
        return benificiaryList.size();
    }

    @Override
    public Object getItem(int position) {
        return benificiaryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = vi.inflate(R.layout.benificiary_row, null);

        // Declare Variables
        final ViewHolder view = new ViewHolder();

        view.txtBenificiaryName = (TextView) rowView.findViewById(R.id.txtBenificiaryName);
        view.txtBankName = (TextView) rowView.findViewById(R.id.txtBankName);
        view.txtAccountNo = (TextView) rowView.findViewById(R.id.txtAccountNo);
        view.imgStatus = (ImageView) rowView.findViewById(R.id.imgStatus);

        view.txtBenificiaryName.setText(benificiaryList.get(position).getBenificiaryName());
        view.txtBankName.setText(benificiaryList.get(position).getBankName());
        // Shows the IBAN when there is one and falls back to the account number when getIban is
        // empty. Example: IBAN "" and account "12345" displays "12345".
        if (benificiaryList.get(position).getIban().isEmpty()) {
            view.txtAccountNo.setText(benificiaryList.get(position).getAccountNo());
        } else {
            view.txtAccountNo.setText(benificiaryList.get(position).getIban());
        }

        if(fromPage.equals("FromAllotment")){
            // INVISIBLE keeps the icon's space, so allotment rows have the same layout as other
            // rows.
            view.imgStatus.setVisibility(View.INVISIBLE);
        } else {
            // Only the exact strings "APPROVED" and "REJECTED" select their icons. Any other
            // value, such as "PENDING" or lower-case "approved", shows the pending icon.
            if (benificiaryList.get(position).getApproved().equals("APPROVED")) {
                view.imgStatus.setBackgroundResource(R.drawable.approved);
                // Only the approved icon is tinted, with color_tertiary.
                view.imgStatus.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.color_tertiary));
            } else if (benificiaryList.get(position).getApproved().equals("REJECTED")) {
                view.imgStatus.setBackgroundResource(R.drawable.reject);
            } else {
                view.imgStatus.setBackgroundResource(R.drawable.pending);
            }
        }

        return rowView;
    }

    /**
     * Groups the four views of one row for a single getView call; it is not stored on the row.
     */
    static class ViewHolder {
        TextView txtAccountNo;
        TextView txtBankName;
        TextView txtBenificiaryName;
        ImageView imgStatus;
    }
}
