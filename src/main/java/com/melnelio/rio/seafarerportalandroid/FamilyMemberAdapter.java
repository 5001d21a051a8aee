/*
 * Turns a list of FamilyMemberModel objects into ListView rows, each showing the member's full
 * name and a relation label looked up in the local master database by relation ID.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.MasterDBHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class FamilyMemberAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<FamilyMemberModel> familyMemberList;
    MasterDBHelper masterDBHelper;
    public FamilyMemberAdapter(Context c, ArrayList<FamilyMemberModel> familyMemberList) {
        mContext = c;
        this.familyMemberList = familyMemberList;
        masterDBHelper = new MasterDBHelper(this.mContext);
    }

    // Total number of things contained within the adapter
    public int getCount() {
        return familyMemberList.size();
    }

    public Object getItem(int position) {
        return familyMemberList.get(position);
    }

    /**
     * The row ID is just the position, so it does not follow a member if the list order changes.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated on every call. The name is surname, first name and middle name joined
     * by single spaces, so "A", "B" and an empty middle name give "A B " with a trailing space.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.family_member_row, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.txtName = (TextView) view.findViewById(R.id.txtName);
        viewHolder.txtRelation = (TextView) view.findViewById(R.id.txtRelation);
        FamilyMemberModel familyMemberModel = familyMemberList.get(position);
        viewHolder.txtName.setText(familyMemberModel.getSurName()+" "+familyMemberModel.getFirstName()+" "+familyMemberModel.getMiddleName());
        // The label comes from MasterDBHelper, which FamilyMemberActivity fills with "RTL" data
        // before it creates this adapter.
        viewHolder.txtRelation.setText(masterDBHelper.fetchRelation(familyMemberModel.getRelationId()));

        return view;
    }

    static class ViewHolder {
        TextView txtName;
        TextView txtRelation;
    }
}
