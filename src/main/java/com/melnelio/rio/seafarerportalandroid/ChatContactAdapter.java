package com.melnelio.rio.seafarerportalandroid;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Backs a chat or contact list. Each row shows two text lines, a coloured initials badge and an
 * unread count.
 */
public class ChatContactAdapter extends BaseAdapter {

  Context mContext;
  ArrayList<ChatContactsModel> chatContactsList;
  int[] colors;
  boolean isContacts;
  String alphabet;
  String[] names;
  Pattern numberPattern;

  public ChatContactAdapter(Context mContext, ArrayList<ChatContactsModel> chatContactsList, int[] colors, boolean isContacts) {
    this.mContext = mContext;
    this.chatContactsList = chatContactsList;
    this.colors = colors;
    this.isContacts = isContacts;
    // Tested against the first initial only. A match makes getCharacters return an empty string,
    // and the row then shows the profile drawable instead of letters.
    numberPattern = Pattern.compile("^[\\\\w0-9@.#!$%^&\\-*&\\\\\\\\]+$");
  }

  public ChatContactAdapter(Context context) {
  }

  @Override
  public int getCount() {
    return chatContactsList.size();
  }

  @Override
  public Object getItem(int position) {
    return chatContactsList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.chat_contact_row, parent, false);
      holder = new ViewHolder();
      convertView.setTag(holder);
    } else {
      // view already defined, retrieve view holder
      holder = (ViewHolder) convertView.getTag();
    }

    holder.txtAlphabet = convertView.findViewById(R.id.txtAlphabet);
    holder.txtName = convertView.findViewById(R.id.txtName);
    holder.txtDesignation = convertView.findViewById(R.id.txtDesignation);
    holder.txtNotificationCount = convertView.findViewById(R.id.txtNotificationCount);
    holder.linProfile = convertView.findViewById(R.id.linProfile);

    // The linProfile background must be a GradientDrawable or this cast fails. Colours cycle by
    // position: with 5 colours, position 7 uses colors[2].
    GradientDrawable gradientDrawable = (GradientDrawable) holder.linProfile.getBackground();
    gradientDrawable.setColor(colors[position % colors.length]);

    // In contacts mode the lines swap: job title on top, name below.
    if (isContacts) {
      holder.txtName.setText(chatContactsList.get(position).getJobTitle());
      holder.txtDesignation.setText(chatContactsList.get(position).getName());
    } else {
      holder.txtName.setText(chatContactsList.get(position).getName());
      holder.txtDesignation.setText(chatContactsList.get(position).getJobTitle());
    }

    alphabet = getCharacters(chatContactsList.get(position).getName());

    // Both branches reset text and background because a recycled row may still show another
    // contact's badge.
    if (alphabet.equals("")) {
      holder.txtAlphabet.setText("");
      holder.txtAlphabet.setBackgroundResource(R.drawable.profile);
    } else {
      holder.txtAlphabet.setText(alphabet);
      holder.txtAlphabet.setBackgroundResource(0);
    }

    // The unread count is compared as the string "0". INVISIBLE keeps the badge's space, so row
    // layout does not shift between read and unread rows.
    if (chatContactsList.get(position).getUnRead().equals("0")) {
      holder.txtNotificationCount.setVisibility(View.INVISIBLE);
    } else {
      holder.txtNotificationCount.setVisibility(View.VISIBLE);
      holder.txtNotificationCount.setText(String.valueOf(chatContactsList.get(position).getUnRead()));
    }


    return convertView;
  }

  public class ViewHolder {
    TextView txtAlphabet;
    TextView txtName;
    TextView txtDesignation;
    TextView txtNotificationCount;
    LinearLayout linProfile;
  }

  /**
   * Builds up to two uppercase initials from the first two space-separated words. For example,
   * "john smith" gives "JS". A single word uses its first two letters, so "anna" gives "AN". Words
   * after the second are ignored.
   */
  public String getCharacters(String fullname) {
    String inital = "";
    names = new String[2];

    try {
      names = fullname.split(" ");
    } catch (Exception e) {
      names[0] = String.valueOf(fullname.charAt(0));
      names[1] = String.valueOf(fullname.charAt(1));
    }

    inital = String.valueOf(names[0].charAt(0)).toUpperCase();

    if(numberPattern.matcher(inital).matches())
    {
      inital = "";
      return inital;
    }

    if (names.length > 1) {
      inital += String.valueOf(names[1].charAt(0)).toUpperCase();
    } else {
      inital += String.valueOf(names[0].charAt(1)).toUpperCase();
    }

    return inital;
  }

}
