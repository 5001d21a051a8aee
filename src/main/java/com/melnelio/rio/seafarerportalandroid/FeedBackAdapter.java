/*
 * Adapts a list of FeedBackModel contract-period entries to ListView rows showing vessel, rank and
 * the from–to period. Recycled row views are reused through a ViewHolder stored as the view's tag.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class FeedBackAdapter extends BaseAdapter {

    Context mContext;
    /**
     * The empty initial list is replaced by the constructor argument; the adapter keeps the
     * caller's list itself, so later changes to that list are what the rows show.
     */
    ArrayList<FeedBackModel> contractList = new ArrayList<FeedBackModel>();
    public FeedBackAdapter(Context context,ArrayList<FeedBackModel> contractList) {
        this.mContext = context;
        this.contractList = contractList;
    }

    @Override
    public int getCount() {
        return contractList.size();
    }

    @Override
    public FeedBackModel getItem(int position) {
        return contractList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, final View convertView, final ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // A row is inflated and its three TextViews looked up only when the ListView has no view
        // to recycle; otherwise the holder saved by setTag is reused and findViewById is skipped.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.feedback_row, null);
            holder = new ViewHolder();
            holder.txtVessel = (TextView) view.findViewById(R.id.txtVessel);
            holder.txtRank = (TextView) view.findViewById(R.id.txtRank);
            holder.txtPeriod = (TextView) view.findViewById(R.id.txtPeriod);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.txtVessel.setText(contractList.get(position).getVesselName());
        holder.txtRank.setText(contractList.get(position).getRank());
        // From and To are joined with " - ", so the values X and Y are shown as "X - Y".
        holder.txtPeriod.setText(contractList.get(position).getFrom()+" - "+contractList.get(position).getTo());

        return view;
    }

    static class ViewHolder {
        TextView txtVessel;
        TextView txtRank;
        TextView txtPeriod;
    }
}
