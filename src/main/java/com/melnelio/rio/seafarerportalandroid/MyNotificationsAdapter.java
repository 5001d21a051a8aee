/*
 * Binds notification rows from a list of MyNotificationsModel into the notifications_row layout.
 * Each row shows a caption, a message and, while unread, a duration; unread rows also get a dark
 * tint, and the icon is picked from the trimmed message type. The row's more button passes that
 * row's message and caption to the ClickListeners callback given at construction, and the caller
 * decides what follows.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import helper.BottomSheetFragment;

import java.util.ArrayList;

public class MyNotificationsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MyNotificationsModel> MyNotificationsModel;
    BottomSheetFragment bottomSheetFragment;
    ClickListeners clickListeners;

    /**
     * Implemented by the owner of the list; it receives the message text first and the caption
     * second.
     */
    public interface ClickListeners {
        void onMoreClick(String message, String caption);
    }

    public MyNotificationsAdapter(Context Context, ArrayList<MyNotificationsModel> list, ClickListeners clickListeners) {
        this.context = Context;
        this.MyNotificationsModel = list;
        this.clickListeners = clickListeners;
    }

    @Override
    public int getCount() {
        return MyNotificationsModel.size();
    }

    @Override
    public Object getItem(int position) {
        return MyNotificationsModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // Rows are recycled, so each step below must set or clear every view's state; otherwise a
        // recycled row would keep the previous row's background, icon or duration.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.notifications_row, null);
        }

        LinearLayout relLayout = (LinearLayout) convertView.findViewById(R.id.relLayout);

        // isRead is compared with "Y" exactly; any other value, "y" included, counts as unread.
        if (MyNotificationsModel.get(position).isRead().equals("Y")) {
            relLayout.setBackground(null);
        } else {
            // #4D000000 is black at alpha 0x4D (77 of 255, about 30 percent), laid over unread
            // rows.
            relLayout.setBackgroundColor(Color.parseColor("#4D000000"));
        }
        ImageView imgMore = (ImageView) convertView.findViewById(R.id.imgMore);
        ImageView imgPageIcon = (ImageView) convertView.findViewById(R.id.imgPageIcon);
        // The trimmed type is matched case-sensitively against fixed codes; for example, " CHAT "
        // picks menu_chat. DOA reuses the plan icon, and PSF reuses the QDMS icon.
        if (MyNotificationsModel.get(position).getMsgType().trim().equals("PLAN")) {
            imgPageIcon.setImageResource(R.drawable.menu_plan);
        } else if (MyNotificationsModel.get(position).getMsgType().trim().equals("TRAININGS")) {
            imgPageIcon.setImageResource(R.drawable.menu_training);
        } else if (MyNotificationsModel.get(position).getMsgType().trim().equals("DOWNLOADS")) {
            imgPageIcon.setImageResource(R.drawable.menu_downloads);
        } else if (MyNotificationsModel.get(position).getMsgType().trim().equals("DOCUMENTS")) {
            imgPageIcon.setImageResource(R.drawable.menu_documents);
        } else if (MyNotificationsModel.get(position).getMsgType().trim().equals("CHAT")) {
            imgPageIcon.setImageResource(R.drawable.menu_chat);
        } else if (MyNotificationsModel.get(position).getMsgType().trim().equals("EXPENSE")) {
            imgPageIcon.setImageResource(R.drawable.menu_expense);
        } else if (MyNotificationsModel.get(position).getMsgType().trim().equals("PAYSLIP")) {
            imgPageIcon.setImageResource(R.drawable.menu_payslip);
        } else if (MyNotificationsModel.get(position).getMsgType().trim().equals("DOA")) {
            imgPageIcon.setImageResource(R.drawable.menu_plan);
        }
        else if (MyNotificationsModel.get(position).getMsgType().trim().equals("PROFILE")) {
            imgPageIcon.setImageResource(R.drawable.profile);
        }
        else if (MyNotificationsModel.get(position).getMsgType().trim().equals("BankAccounts")) {
            imgPageIcon.setImageResource(R.drawable.menu_beneficiary);
        }
        else if (MyNotificationsModel.get(position).getMsgType().trim().equals("ALLOTMENT")) {
            imgPageIcon.setImageResource(R.drawable.menu_remittances);
        }
        else if (MyNotificationsModel.get(position).getMsgType().trim().equals("FEEDBACK")) {
            imgPageIcon.setImageResource(R.drawable.menu_feedback);
        }
        else if (MyNotificationsModel.get(position).getMsgType().trim().equals("QDMS")) {
            imgPageIcon.setImageResource(R.drawable.qdms_icon);
        }
        else if (MyNotificationsModel.get(position).getMsgType().trim().equals("PSF")) {
            imgPageIcon.setImageResource(R.drawable.qdms_icon);
        }
        else if (MyNotificationsModel.get(position).getMsgType().trim().equals("NEWS")) {
            imgPageIcon.setImageResource(R.drawable.menu_news);
        }
        else {
            // Types with no branch here, such as TRNEXP, DOB or DOCEXP from
            // MyNotificationsContract, get no icon; clearing it keeps a recycled row from showing
            // a stale icon.
            imgPageIcon.setImageDrawable(null);
        }
        TextView txtCaption = (TextView) convertView.findViewById(R.id.txtCaption);
        txtCaption.setText(MyNotificationsModel.get(position).getCaption());

        TextView txtMsgDesc = (TextView) convertView.findViewById(R.id.txtMsgDesc);
        txtMsgDesc.setText(MyNotificationsModel.get(position).getMessage());

        TextView txtDuration = (TextView) convertView.findViewById(R.id.txtTimeDuration);
        // Read rows show an empty duration.
        if (MyNotificationsModel.get(position).isRead().equals("Y")) {
            txtDuration.setText("");
        } else {
            txtDuration.setText(MyNotificationsModel.get(position).getDuration());
        }

        // A new listener is attached on every bind and captures this call's position, so a
        // recycled view reports the row it now shows.
        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListeners.onMoreClick(MyNotificationsModel.get(position).getMessage(), MyNotificationsModel.get(position).getCaption());
            }
        });

        return convertView;
    }

}
