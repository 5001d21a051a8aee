/*
 * Turns DocumentsModel entries into rows for the document list. Each row shows the name, the
 * country when one is set, the issue and expiry dates, a red name for expired documents, and an
 * approved or pending badge. The fragment builds a new adapter for every redraw instead of
 * changing the list held here.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class DocumentDetailsAdapter extends BaseAdapter {
    private Context mContext;
    ArrayList<DocumentsModel> documentsList;

    public DocumentDetailsAdapter(Context c, ArrayList<DocumentsModel> documentsList) {
        mContext = c;
        this.documentsList = documentsList;
    }

    @Override
    public int getCount() {

        return documentsList.size();
    }

    @Override
    public Object getItem(int position) {
        return documentsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, since the models expose no numeric key here.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, so convertView is replaced rather than reused.
        row = inflater.inflate(R.layout.document_details_row, null);
        DocumentDetailsAdapter.ViewHolder holder = new DocumentDetailsAdapter.ViewHolder();

        holder.txtName = (TextView) row.findViewById(R.id.txtName);
        holder.txtLocation = (TextView) row.findViewById(R.id.txtLocation);
        holder.txtSchedule = (TextView) row.findViewById(R.id.txtSchedule);
        holder.imgStatus = (ImageView) row.findViewById(R.id.imgStatus);
        holder.linValidDate = (LinearLayout) row.findViewById(R.id.linValidDate);
        holder.txtName.setText(documentsList.get(position).getDocumentName());
        // An empty country hides the location line entirely instead of leaving a blank line.
        if (!documentsList.get(position).getCountry().isEmpty()) {
            holder.txtLocation.setVisibility(View.VISIBLE);
            holder.txtLocation.setText(documentsList.get(position).getCountry());
        } else {
            holder.txtLocation.setVisibility(View.GONE);
        }
        // With an expiry date the issue and expiry dates are joined by " - ". Without one only the
        // issue date is shown, and linValidDate keeps the visibility its layout gives it.
        if (!documentsList.get(position).getExpiryDate().isEmpty()) {
            holder.linValidDate.setVisibility(View.VISIBLE);
            holder.txtSchedule.setText(documentsList.get(position).getIssueDate() + " - "
                    + documentsList.get(position).getExpiryDate());
        } else {
            holder.txtSchedule.setText(documentsList.get(position).getIssueDate());
        }

        // A trimmed flag of "Y" turns the name red. Any other value leaves it dark.
        if (documentsList.get(position).getIsExpired().trim().equals("Y")) {
            holder.txtName.setTextColor(Color.parseColor("#ff6861"));
        } else {
            holder.txtName.setTextColor(Color.parseColor("#222222"));
        }

        LinearLayout l1 = (LinearLayout) row.findViewById(R.id.linLayout);
        // IsDirect "Y" shows the tinted approved icon and "N" shows the pending icon. Any other
        // value hides the icon.
        if (documentsList.get(position).getIsDirect().trim().equals("Y")) {
            holder.imgStatus.setBackgroundResource(R.drawable.approved);
            holder.imgStatus.setBackgroundTintList(ContextCompat.getColorStateList(mContext,R.color.color_tertiary));
        } else if (documentsList.get(position).getIsDirect().trim().equals("N")) {
            holder.imgStatus.setBackgroundResource(R.drawable.pending);
        } else {
            holder.imgStatus.setVisibility(View.GONE);
        }

        return row;
    }


    static class ViewHolder {
        TextView txtName, txtLocation, txtSchedule;
        ImageView imgStatus;
        LinearLayout linValidDate;
    }
}
