/*
 * Shows one settings row per notification entry, each with a label chosen by its code, an editable
 * day count and an on/off switch. Each edit or toggle is written to NotificationDbHelper at once
 * and then calls fetchReminderList, which posts a LIST request for the session's employee and
 * device. When the response arrives, alarms for the previously stored reminders are cancelled and
 * the new reminders are stored. Each new reminder then takes its lead days from the local
 * settings, and exact alarms are set at the session's notification time. Each alarm is identified
 * by its reminder's index in the list, so cancelJob and scheduleExactJob must build the same
 * broadcast for the same index.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.NotificationDbHelper;
import SQLiteHelper.ReminderListHelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import helper.AlarmReceiver;
import helper.CommonFunctions;
import helper.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.MyViewHolder> {

    /**
     * Rows to display; updateData points this field at a new list.
     */
    private List<NotificationModel> mDataset;
    private Context mContext;
    /**
     * Local store of the day count and enabled flag for each code. The row listeners write to it,
     * and fetchReminderList reads it back as a snapshot.
     */
    NotificationDbHelper notificationDbHelper;
    SessionManager sessionManager;
    CommonFunctions commonFunctions;

    /**
     * The helpers are built once from the given context and shared by every row and callback.
     */
    public SettingsAdapter(Context context, List<NotificationModel> dataset) {
        this.mContext = context;
        this.mDataset = dataset;
        this.notificationDbHelper = new NotificationDbHelper(mContext);
        this.sessionManager = new SessionManager(mContext);
        this.commonFunctions = new CommonFunctions(mContext);
    }

    @Override
    public SettingsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_settings, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Maps the row's code to its visible label. An unknown code leaves whatever text the view
        // already held.
        switch (mDataset.get(holder.getAdapterPosition()).getCode()) {
            case "DOB":
                holder.reminderNameTV.setText("Date of birth");
                break;
            case "PLAN":
                holder.reminderNameTV.setText("Plan");
                break;
            case "DOA":
                holder.reminderNameTV.setText("Date of availability");
                break;
            case "NEWS":
                holder.reminderNameTV.setText("News");
                break;
            case "TRNEXP":
                holder.reminderNameTV.setText("Training expiry");
                break;
            case "DOCEXP":
                holder.reminderNameTV.setText("Document expiry");
                break;
            default:
                break;
        }

        // The user-defined day count, when present, is shown instead of the default.
        if (mDataset.get(holder.getAdapterPosition()).getUserDefinedDays() != null) {
            holder.dayCountTV.setText(mDataset.get(holder.getAdapterPosition()).getUserDefinedDays());
        } else {
            holder.dayCountTV.setText(mDataset.get(holder.getAdapterPosition()).getDefaultDays());
        }
        // Only the exact value "Y" checks the switch; any other value unchecks it. A null flag
        // throws here.
        if (mDataset.get(holder.getAdapterPosition()).getIsUserConfigured().equals("Y")) {
            holder.notifSwitch.setChecked(true);
        } else {
            holder.notifSwitch.setChecked(false);
        }

        // Each text change is stored for the row's code and triggers a full refresh. Typing "15",
        // for example, causes two stores and two server requests: one after "1" and one after
        // "15".
        holder.dayCountTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is not stored because parseInt would throw on it, but the refresh
                // below still runs.
                if (!s.toString().equals("")) {
                    notificationDbHelper.setUserDefinedDays(mDataset.get(holder.getAdapterPosition()).getCode(), Integer.parseInt(s.toString()));
                }
                fetchReminderList();
            }

        });

        // Stores "Y" or "N", the values the bind step tests for, then refreshes the reminders. The
        // setChecked call above ran before this listener was attached during this bind.
        holder.notifSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    notificationDbHelper.setIsUserConfigured(mDataset.get(holder.getAdapterPosition()).getCode(), "Y");
                } else {
                    notificationDbHelper.setIsUserConfigured(mDataset.get(holder.getAdapterPosition()).getCode(), "N");
                }
                fetchReminderList();
            }
        });

        holder.dayCountTV.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Done action hides the soft keyboard and consumes the event.
                // Other actions return false, so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(holder.dayCountTV.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Gives the same result as mDataset.size(), since a size is never negative.
        return mDataset.size() > 0 ? mDataset.size() : 0;
    }

    /**
     * clear() empties the old list object in place before the field is switched to the new list.
     * Any other holder of the old list sees it emptied too.
     */
    public void updateData(List<NotificationModel> notificationModelArrayList) {
        mDataset.clear();
        mDataset = notificationModelArrayList;
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView reminderNameTV;
        TextView dayCountTV;
        Switch notifSwitch;

        public MyViewHolder(View view) {
            super(view);
            reminderNameTV = (TextView) view.findViewById(R.id.reminderNameTV);
            dayCountTV = (TextView) view.findViewById(R.id.dayCountTV);
            notifSwitch = (Switch) view.findViewById(R.id.notifSwitch);
        }
    }

    /**
     * Takes a snapshot of the local settings before sending the request, so the response is merged
     * with the settings as they stood when the refresh began.
     */
    private void fetchReminderList() {

        final List<NotificationModel> notificationModelArrayList = notificationDbHelper.getNotificationList();
        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            params.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
            params.put("OPR_TYPE", "LIST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue queue = AppController.getInstance().getRequestQueue();

        // Volley delivers this listener on the main thread, so the alarm calls below run there.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "Home/NotificationRemainderList", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    ReminderListHelper reminderListHelper = new ReminderListHelper(mContext);
                    // Alarms for the reminders saved by the previous response are cancelled by
                    // their old indices before the stored list is replaced.
                    cancelJob(reminderListHelper.fetchReminders());
                    reminderListHelper.setReminders(response);
                    // The list is re-read after storing, so it reflects what the helper saved from
                    // this response.
                    List<ReminderModel> modelList = reminderListHelper.fetchReminders();
                    // Each reminder's default days are overwritten with the user-defined days of
                    // the setting that has the same code; if several settings match, the last one
                    // wins. If that setting has no user-defined days, null is copied in. For a
                    // future date, getDate then fails to parse it and returns -1, so no alarm is
                    // set.
                    for (int i = 0; i < modelList.size(); i++) {
                        for (int j = 0; j < notificationModelArrayList.size(); j++) {
                            if (modelList.get(i).getCode().equals(notificationModelArrayList.get(j).getCode())) {
                                modelList.get(i).setDefaultDays(notificationModelArrayList.get(j).getUserDefinedDays());
                            }
                        }
                        // For a birthday, the day and month are kept and the year is replaced by
                        // the current one. For example, "15-Mar-1990" splits into three parts and
                        // becomes "15-Mar-" plus the current year. The date returned by
                        // compareDates becomes the reminder date.
                        if(modelList.get(i).getCode().equals("DOB")) {
                            String date[] = modelList.get(i).getDate().split("-");
                            String dob = date[0] + "-" + date[1] + "-" + commonFunctions.getCurrentYear();
                            modelList.get(i).setDate(commonFunctions.compareDates(dob));
                        }
                    }
                    // PendingIntent matching compares the request code and target but not the
                    // extras. Cancelling index i therefore clears whatever alarm already exists at
                    // that index before it is set again.
                    cancelJob(modelList);
                    scheduleExactJob(modelList);
                } catch (Exception e) {
                    Log.e("PANDA", "Error: " + e.getMessage(), e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                // On a network error no alarm is changed; the user only sees a toast.
                Toast.makeText(mContext, AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();

            }
        });
        // Each attempt waits up to 250,000 ms, with Volley's default retry count and backoff
        // multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy(250000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES
                , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(req);
    }

    /**
     * Builds, for each eligible reminder, the same broadcast that scheduleExactJob creates, with
     * the list index as the request code, and cancels it. Reminders without a date or message
     * content are skipped here exactly as they are when scheduling.
     */
    private void cancelJob(List<ReminderModel> reminderModelList) {
        for (int i = 0; i < reminderModelList.size(); i++) {
            if (reminderModelList.get(i).getDate() != null && !reminderModelList.get(i).getDate().equals("") &&
                    reminderModelList.get(i).getMessageContent() != null && !reminderModelList.get(i).getMessageContent().equals("")) {

                Intent myIntent = new Intent(mContext, AlarmReceiver.class);
                myIntent.putExtra("notification_id", i);
                myIntent.putExtra(helper.AppConfig.MSG_TITLE, reminderModelList.get(i).getMsgType().toString());
                myIntent.putExtra(helper.AppConfig.MSG_TYPE, reminderModelList.get(i).getCode().toString());
                myIntent.putExtra(helper.AppConfig.MSG_CONTENT, reminderModelList.get(i).getMessageContent().toString());

                AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

                alarmManager.cancel(PendingIntent.getBroadcast(mContext, i, myIntent, PendingIntent.FLAG_IMMUTABLE));
            }
        }
    }

    /**
     * The stored time is split on ":" into hours and minutes, so "08:30" gives 8 and 30. A value
     * without a colon throws ArrayIndexOutOfBoundsException.
     */
    private void scheduleExactJob(List<ReminderModel> reminderModelList) {

        String time = sessionManager.getLocalNotificationTime();
        String hours = time.split(":")[0];
        String minutes = time.split(":")[1];

        for (int i = 0; i < reminderModelList.size(); i++) {
            if (reminderModelList.get(i).getDate() != null && !reminderModelList.get(i).getDate().equals("") &&
                    reminderModelList.get(i).getMessageContent() != null && !reminderModelList.get(i).getMessageContent().equals("")) {

                Intent myIntent = new Intent(mContext, AlarmReceiver.class);
                myIntent.putExtra("notification_id", i);
                myIntent.putExtra(helper.AppConfig.MSG_TITLE, reminderModelList.get(i).getMsgType().toString());
                myIntent.putExtra(helper.AppConfig.MSG_TYPE, reminderModelList.get(i).getCode().toString());
                myIntent.putExtra(helper.AppConfig.MSG_CONTENT, reminderModelList.get(i).getMessageContent().toString());

                AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

                // getDate returns the number of days from today until the alarm day; a negative
                // value means no alarm is set.
                int date = getDate(reminderModelList.get(i).getDate(), reminderModelList.get(i).getDefaultDays());
                if (date >= 0) {
                    // Example: a reminder date 20 days ahead with 5 lead days gives 15. The alarm
                    // is then set for 15 days from now at the stored hour and minute, with seconds
                    // zeroed.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_MONTH, date);
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hours));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(minutes));
                    calendar.set(Calendar.SECOND, 0);

                    // Only instants still in the future are scheduled. With an offset of 0 and a
                    // stored time that has already passed today, nothing is set.
                    if (calendar.after(Calendar.getInstance())) {

                        // FLAG_UPDATE_CURRENT replaces the extras of any pending broadcast that
                        // already uses this index.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, i, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        // Below API 23 setExact is used. From API 23 on, setExactAndAllowWhileIdle
                        // lets the alarm fire even while the device is idle in Doze.
                        if (Build.VERSION.SDK_INT < 23) {
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                        } else if (Build.VERSION.SDK_INT >= 23) {
                            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Both dates are parsed as dd-MMM-yyyy, and today is formatted and parsed back, so the time of
     * day drops out. The result is the days until the reminder date minus the lead days. It is 0
     * when the reminder date is today and -1 when it is past or unparsable. For example, a date 10
     * days ahead with days "3" returns 7. A lead larger than the gap gives a negative value, so no
     * alarm is set.
     */
    private int getDate(String date, String days) {

        SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MMM-yyyy");
        Date date2 = Calendar.getInstance().getTime();
        String currentDate = dateFormat2.format(date2);

        try {
            Date d1 = dateFormat1.parse(date);
            Date d2 = dateFormat1.parse(currentDate);

            if (d1.after(d2)) {
                // Local midnights can be 23 or 25 hours apart across a clock change, so the
                // difference is rounded rather than truncated.
                long diff = d1.getTime() - d2.getTime();
                // 24 * 60 * 60 * 1000 = 86,400,000 ms per day; the difference rounds to whole days.
                long diffDays = Math.round(diff / (24 * 60 * 60 * 1000.0));
                long effDays = diffDays - Long.parseLong(days);
                if (effDays == 0) {
                    return 0;
                } else {
                    return (int) effDays;
                }
            } else if (d1.equals(d2)) {
                return 0;
            } else if (d1.before(d2)) {
                return -1;
            }

        } catch (Exception e) {
            // A bad date string or a null or non-numeric day count ends here and counts as no
            // alarm.
            e.printStackTrace();
            return -1;
        }
        return -1;
    }
}
