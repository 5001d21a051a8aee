/*
 * Supplies chat rows to the ListView in MyChatActivity. Rows whose isSelf value is "Y" get a
 * right-hand layout and all others a left-hand one, and each row is then filled with its message
 * text and send time.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class MyChatsAdapter extends BaseAdapter {

    private Context context;
    private List<MyChatsModel> messagesItems;

    public MyChatsAdapter(Context context, List<MyChatsModel> messagesItems) {
        this.context = context;
        this.messagesItems = messagesItems;
    }

    @Override
    public boolean isEnabled(int arg0) {
        return false;
    }
    @Override
    public int getCount() {
        return messagesItems.size();
    }

    @Override
    public Object getItem(int position) {
        return messagesItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the list position, not a stored chat id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyChatsModel m = messagesItems.get(position);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored and a row is inflated on each call, so a recycled view of the
        // other layout is never reused.
        View view = null;
        if(messagesItems.get(position).isSelf().equals("Y"))
            view = inflater.inflate(R.layout.mychats_right_row, null);
        else
            view = inflater.inflate(R.layout.mychats_left_row, null);

        TextView txtMessage = (TextView) view.findViewById(R.id.txtMsg);
        TextView lblDateTime = (TextView) view.findViewById(R.id.lblMsgDateTime);

        txtMessage.setText(m.getMessage());
        lblDateTime.setText(m.getSendOn());

        return view;
    }
}
