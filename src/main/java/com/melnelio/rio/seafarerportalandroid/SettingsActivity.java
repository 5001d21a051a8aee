/*
 * Settings screen for reminder notifications: a list of stored notification preferences, a
 * checkbox that stores whether calendar events are saved, and a field holding the daily time
 * reminders fire. Picking a time in the dialog stores it and calls fetchReminderList. That method
 * posts the employee and device ids to the server, replaces the locally stored reminders with the
 * reply and merges each reminder's lead days from the local notification settings. It then cancels
 * and reschedules one exact AlarmManager alarm per reminder, keyed by list position, using getDate
 * to work out how many days ahead each alarm falls.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.MasterDBHelper;
import SQLiteHelper.NotificationDbHelper;
import SQLiteHelper.ReminderListHelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity {
    private CheckBox chkSaveCalendarEvents;
    RecyclerView recyclerView;
    EditText edtHours;
    TextView txtHours;
    SettingsAdapter settingsAdapter;
    MasterDBHelper masterDBHelper;
    NotificationDbHelper notificationDbHelper;
    SessionManager sessionManager;
    CommonFunctions commonFunctions;
    String minutePick;
    NumberPicker hourPicker,minutePicker;
    /**
     * Starts empty and stays empty unless onCreate takes the extras path.
     */
    List<NotificationModel> notifList = new ArrayList<>();
    View view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notifications);
        // Keeps the keyboard hidden; the time is entered through the picker dialog that opens when
        // the hours field is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        chkSaveCalendarEvents=(CheckBox) findViewById(R.id.chkSaveCalendarEvents);
        edtHours=findViewById(R.id.edtHours);
        txtHours=findViewById(R.id.txtHours);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_notifications);
        sessionManager=new SessionManager(SettingsActivity.this);
        masterDBHelper=new MasterDBHelper(SettingsActivity.this);
        commonFunctions=new CommonFunctions(SettingsActivity.this);
        notificationDbHelper=new NotificationDbHelper(this);

        Bundle extras=getIntent().getExtras();
        try {
            // The list is only filled when the activity was started with extras
            extras.getInt(helper.AppConfig.SETTING_FROM_PROFILE);
            notifList=notificationDbHelper.getNotification();
            // Without extras this line is never reached, so the RecyclerView gets no adapter or
            // layout manager at all.
            settingsAdapter=new SettingsAdapter(SettingsActivity.this,notifList);
            recyclerView.setLayoutManager(new LinearLayoutManager(SettingsActivity.this));
            recyclerView.setAdapter(settingsAdapter);
        } catch (Exception e) {
        }

        // fetchFeature looks up this feature code in the master database; when it reports true the
        // checkbox is hidden, but its stored value is still loaded and its listener still attached
        // below.
        if(masterDBHelper.fetchFeature("SF_CALEVE_DIS"))
        {
            chkSaveCalendarEvents.setVisibility(View.GONE);
        }
        else {
            chkSaveCalendarEvents.setVisibility(View.VISIBLE);
        }
        // The box shows the stored choice (saved by default) before its changes are listened to.
        chkSaveCalendarEvents.setChecked(sessionManager.getSaveCalendarEvents());
        chkSaveCalendarEvents.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Writes each change straight to the session, so the choice persists without a
                // save button.
                if (b) {
                    sessionManager.setSaveCalendarEvents(true);
                }
                else {
                    sessionManager.setSaveCalendarEvents(false);
                }
            }
        });
        edtHours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                minutePick="00";
                View dialogView = LayoutInflater.from(SettingsActivity.this).inflate(R.layout.custom_time_picker, null);
                AlertDialog.Builder timePickerBuilder =new AlertDialog.Builder(SettingsActivity.this,R.style.TimePickerDialogStyle);
                hourPicker = dialogView.findViewById(R.id.hourPicker);
                minutePicker = dialogView.findViewById(R.id.minutePicker);
                timePickerBuilder.setView(dialogView);
                // The pickers cover a 24-hour clock: 0–23 hours and 0–59 minutes.
                hourPicker.setMaxValue(23);
                hourPicker.setMinValue(0);
                minutePicker.setMaxValue(59);
                minutePicker.setMinValue(00);
                hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                    }
                });
                minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                    }

                });
                timePickerBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                timePickerBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String strHour=String.valueOf(hourPicker.getValue());
                        String strMinutes=String.valueOf(minutePicker.getValue());
                        // Pads each part to two digits, so hour 7 and minute 5 give "07:05", the
                        // HH:mm form that scheduleExactJob later splits on the colon.
                        String time=(strHour.length()==1 ? "0"+hourPicker.getValue() : String.valueOf(strHour))+":"+(strMinutes.length()==1 ? "0"+minutePicker.getValue() : String.valueOf(strMinutes));
                        edtHours.setText(time);
                        // The time goes to the session as well as to the field, but
                        // scheduleExactJob reads it back from the field text, not from the
                        // session.
                        sessionManager.setLocalNotificationTime(time);
                        edtHours.setTextColor(getResources().getColor(R.color.black_text));
                        dialog.dismiss();
                        // Each confirmed time change refetches the reminder list and reschedules
                        // every alarm at the new time.
                        fetchReminderList();
                    }
                });
                timePickerBuilder.create().show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow closes this screen.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void fetchReminderList() {
        // Read before the request is sent and captured by the response listener, so the lead-day
        // overrides use the settings as they were when OK was pressed.
        List<NotificationModel> notificationModelArrayList=notificationDbHelper.getNotificationList();
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            jsonRequest.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
            // If a put fails, the exception is printed and the partly filled body is still sent.
            jsonRequest.put("OPR_TYPE", "LIST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + "Home/NotificationRemainderList", jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Parsing json object response
                    // response will be a json object
                    ReminderListHelper reminderListHelper = new ReminderListHelper(SettingsActivity.this);
                    // Cancels alarms for the previously stored reminders before setReminders
                    // replaces them, since positions in the old list may not exist in the new one.
                    cancelJob(reminderListHelper.fetchReminders());
                    reminderListHelper.setReminders(response);
                    List<ReminderModel> reminderList = reminderListHelper.fetchReminders();
                    for (int i=0;i<reminderList.size();i++)
                    {
                        for (int j=0;j<notificationModelArrayList.size();j++)
                        {
                            // Each reminder is compared with every notification setting, so if
                            // several share a code, the last match's user-defined days win. A null
                            // reminder code throws here and is caught below, which skips
                            // scheduling for the whole reply.
                            if (reminderList.get(i).getCode().equals(notificationModelArrayList.get(j).getCode()))
                            {
                                reminderList.get(i).setDefaultDays(notificationModelArrayList.get(j).getUserDefinedDays());
                            }
                        }
                        // The day and month stay as they are, and the year becomes the current year.
                        if (reminderList.get(i).getCode().equals("DOB")) {
                            String dobDate;
                            String dobArray =reminderList.get(i).getDate();
                            String[] dobArraycount=dobArray.split("-");
                             // Needs at least two dash-separated parts; a shorter date throws, and
                             // the catch below ends handling of the whole reply. The rebuilt date
                             // then passes through compareDates before it replaces the stored one.
                             dobDate =dobArraycount[0]+'-'+dobArraycount[1]+'-'+commonFunctions.getCurrentYear();
                            reminderList.get(i).setDate(commonFunctions.compareDates(dobDate));
                        }
                    }
                    // Clears any alarm still registered at each new position, so scheduling starts
                    // from an empty set.
                    cancelJob(reminderList);
                    scheduleExactJob(reminderList);
                } catch (Exception e) {
                    // A failure after the first cancelJob leaves the old alarms cancelled and no
                    // new ones set.
                    Log.e("PANDA", "Error: " + e.getMessage(), e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                // Every network error, including a timeout or server error, is shown to the user
                // as the no-internet message.
                Toast.makeText(SettingsActivity.this, AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });

        // Each attempt may wait 250000 ms, about four minutes, before Volley retries or gives up.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Rebuilds, for each position, the same intent and request code i that scheduleExactJob uses,
     * and skips the same entries with an empty date or content.
     */
    private void cancelJob(List<ReminderModel> reminderListTemp) {
        for (int i=0;i<reminderListTemp.size();i++)
        {
            if (reminderListTemp.get(i).getDate() == null || reminderListTemp.get(i).getDate().equals("") || reminderListTemp.get(i).getMessageContent() == null || reminderListTemp.get(i).getMessageContent().equals(""))
                continue;
            Intent notificationIntent = new Intent(SettingsActivity.this,
                    AlarmReceiver.class);
            notificationIntent.putExtra("notification_id", i);
            notificationIntent.putExtra(helper.AppConfig.MSG_TITLE, reminderListTemp.get(i).getMsgType().toString());
            notificationIntent.putExtra(helper.AppConfig.MSG_TYPE, reminderListTemp.get(i).getCode().toString());
            notificationIntent.putExtra(helper.AppConfig.MSG_CONTENT, reminderListTemp.get(i).getMessageContent().toString());
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            // PendingIntents match on component and request code, not on extras or these flags, so
            // this finds and cancels whatever alarm is set at position i.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(SettingsActivity.this, i, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(pendingIntent);
        }

    }
    private void scheduleExactJob(List<ReminderModel> reminderListTemp) {
        // Expects HH:mm as written by the OK handler; text without a colon makes arrtime[1] throw.
        String [] arrtime=edtHours.getText().toString().split(":");
        String strHour=arrtime[0].toString();
        String strMinutes=arrtime[1].toString();
        for (int i=0;i<reminderListTemp.size();i++)
        {
            if (reminderListTemp.get(i).getDate() == null || reminderListTemp.get(i).getDate().equals("") || reminderListTemp.get(i).getMessageContent() == null || reminderListTemp.get(i).getMessageContent().equals(""))
                continue;
            Intent notificationIntent = new Intent(SettingsActivity.this,
                    AlarmReceiver.class);
            notificationIntent.putExtra("notification_id", i);
            notificationIntent.putExtra(helper.AppConfig.MSG_TITLE, reminderListTemp.get(i).getMsgType().toString());
            notificationIntent.putExtra(helper.AppConfig.MSG_TYPE, reminderListTemp.get(i).getCode().toString());
            notificationIntent.putExtra(helper.AppConfig.MSG_CONTENT, reminderListTemp.get(i).getMessageContent().toString());
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Days from today until the alarm should fire; negative when the date has passed,
            // cannot be parsed, or the lead days reach past today.
            int Days = getDate(reminderListTemp.get(i).getDate(),reminderListTemp.get(i).getDefaultDays());

                if (Days >= 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_MONTH, Days);
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strHour));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(strMinutes));
                    calendar.set(Calendar.SECOND, 0);
                    // An alarm due today at a time that has already passed is not set.
                    if (calendar.after(Calendar.getInstance())) {
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(SettingsActivity.this, i, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        // setExactAndAllowWhileIdle exists from API 23 and can fire during Doze;
                        // earlier versions use setExact.
                        if (Build.VERSION.SDK_INT < 23) {
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                        } else if (Build.VERSION.SDK_INT >= 23) {
                            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                        }
                    }
                }
        }
    }
    /**
     * Works in whole days. For example, a date ten days ahead with defaultDays "3" returns 7, one
     * three days ahead returns 0, and one two days ahead returns -1, so no alarm is set. A date
     * equal to today returns 0 without subtracting lead days; an earlier date, a parse error, or a
     * null or non-numeric defaultDays returns -1.
     */
    private int getDate(String selectedDate,String defaultDays) {
        // MMM uses the default locale's month abbreviations, so stored dates must be written that
        // way to parse.
        SimpleDateFormat s = new SimpleDateFormat("dd-MMM-yyyy");
        // Formatting and re-parsing today drops the time of day, so both dates are midnight and
        // the difference rounds to whole days.
        String currentDate = new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime());

        try {
            Date selDate = s.parse(selectedDate);
            Date curDate = s.parse(currentDate);
            if (selDate.after(curDate)) {
                long diff = selDate.getTime() - curDate.getTime();
                // Rounding absorbs a 23- or 25-hour gap across a daylight-saving change, so it
                // still counts as one day.
                long days = Math.round(diff / (24 * 60 * 60 * 1000.0));
                // Subtracting the lead days makes the alarm fire that many days before the date
                // itself.
                long finalDays= days-Long.parseLong(defaultDays);
                if (finalDays==0)
                    return 0;
                else
                    return (int)finalDays;
            } else if (selDate.equals(curDate)) {
                return 0;
            } else if (selDate.before(curDate)) {

                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return -1;
    }
}
