/*
 * Feeds a ListView with one row per DownloadsModel, showing the document name and a status icon.
 * getView reuses a recycled row when it is given one, so each branch sets both the background and
 * its tint to undo whatever the previous row left behind.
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

public class DownloadsAdapter extends BaseAdapter {
    /**
     * The caller's list itself is kept, not a copy.
     */
    private ArrayList<DownloadsModel> downloadsModel;
    private Context context;

    ImageView imgDocumentType;

    public DownloadsAdapter(Context context, ArrayList<DownloadsModel> downloadsModel) {
        this.context = context;
        this.downloadsModel = downloadsModel;
    }

    @Override
    public int getCount() {
        return downloadsModel.size();
    }

    @Override
    public Object getItem(int position) {
        return downloadsModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is simply the position, so IDs do not follow an item if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.downloads_row, null);
        }

        DownloadsModel downloadsModelAdd = downloadsModel.get(position);
        ImageView imgDownload = (ImageView) convertView.findViewById(R.id.imgDownload);

        // A value of 1 means downloaded and shows a tick tinted with the tertiary color; any other
        // value shows the grey download icon.
        if (downloadsModelAdd.getIsDownloaded()==1){
            imgDownload.setBackgroundResource(R.drawable.tick);
            imgDownload.setBackgroundTintList(ContextCompat.getColorStateList(context,R.color.color_tertiary));
        }else {
            imgDownload.setBackgroundResource(R.drawable.ashdownload);
            // Clears the tint so a recycled row that last showed a tick does not tint this icon.
            imgDownload.setBackgroundTintList(null);
        }

        TextView txtDocumentValue = (TextView) convertView.findViewById(R.id.txtDocumentValue);
        txtDocumentValue.setText(downloadsModelAdd.getDocumentName());
        // Only a flag of exactly "Y" after trimming shows the icon; INVISIBLE keeps the icon's
        // space, so every row keeps the same layout.
        if (downloadsModelAdd.getIsAttach().trim().matches("Y")) {
            imgDownload.setVisibility(View.VISIBLE);
        } else {
            imgDownload.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
