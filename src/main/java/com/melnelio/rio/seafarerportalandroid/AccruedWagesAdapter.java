/*
 * Shows accrued wage lines in a RecyclerView, one row per item, with the component name and the
 * earning and deduction amounts in two-decimal form. The fragment builds a new adapter for each
 * reply and hands over the list. The adapter keeps that reference and reads from it on every bind.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

public class AccruedWagesAdapter extends RecyclerView.Adapter<AccruedWagesAdapter.AccruedWagesVH> {


    private List<AccruedWagesRespObj.ListItems> listItems;
    private Context context;
    /**
     * '#0.00' always prints two decimals and at least one integer digit, with no grouping. For
     * example, 1234.5 shows as 1234.50 and .456 as 0.46.
     */
    DecimalFormat dtime = new DecimalFormat("#0.00");



    public AccruedWagesAdapter(Context context,
                       List<AccruedWagesRespObj.ListItems> listItems) {
        this.context = context;
        this.listItems = listItems;

    }

    @Override
    public AccruedWagesVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.accrued_wages_row, parent, false);
        return new AccruedWagesVH(view);
    }

    @Override
    public void onBindViewHolder(AccruedWagesVH holder, int position) {

        // Reads the item at the holder's current adapter position instead of the position
        // argument. During a normal bind, both point to the same item.
        int pos = holder.getAdapterPosition();
        final AccruedWagesRespObj.ListItems values = listItems.get(pos);

        holder.categortTV.setText(values.getComponentName());
        // Both amounts go through Double.valueOf and the shared two-decimal format, so 250 shows
        // as 250.00.
        holder.earningsTV.setText(dtime.format(Double.valueOf(values.getEarningAmount())));
        holder.deductionsTV.setText(dtime.format(Double.valueOf(values.getDeductionAmount())));

    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return listItems != null ? listItems.size() : 0;
    }

    static class AccruedWagesVH extends RecyclerView.ViewHolder {

        private TextView categortTV,earningsTV,deductionsTV;

        public AccruedWagesVH(View view) {

            super(view);
            categortTV = (TextView) view.findViewById(R.id.headingTV);
            earningsTV = (TextView) view.findViewById(R.id.earningsValueTV);
            deductionsTV = (TextView) view.findViewById(R.id.deductionsValueTV);

        }
    }

}
