/*
 * A dialog fragment that shows a holo-light date picker and writes the chosen date back into one
 * of two EditText fields. When isDateShown is false it hides the day spinner and works in
 * year-month mode, otherwise in day-month-year mode. The constructors only store the fields.
 * onCreateDialog reads them to set the initial date and the min and max bounds from the fields'
 * current text. onDateSet formats the pick into whichever field mView matches, then, for the "PSF"
 * page, fires the callback set through registerCallback.
 */
package helper;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public  class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener{
    /**
     * Kept so the picker's bounds and initial date can be set after the dialog is built.
     */
    DatePickerDialog dpd;
    private View mView;
    /**
     * In year-month mode, true limits only the to-field, using toMonth as its lower bound.
     */
    private boolean isApproved;
    EditText edtFromDate,edtToDate;
    private String toMonth,fromDate;
    /**
     * False means year-month mode: the day spinner is hidden and the text uses the yyyy-MM format.
     */
    boolean isDateShown;
    Context mContext;
    EditText edtIssueDate,edtExpiryDate;
    SimpleDateFormat simpleDateFormat;
    private String issueDate;
    CommonFunctions commonFunctions;
    /**
     * Holds the year, month and day from CommonFunctions.dateConversion, read by index 0 to 2.
     */
    ArrayList<Integer> dateArray = new ArrayList<>();
    String fromPage;
    /**
     * Invoked by onDateSet only when fromPage is "PSF", so it must be registered before a date is
     * picked there.
     */
    MethodCallBack methodCallBack;
    public DatePickerFragment() {
    }

    /**
     * Leaves mView null, so onCreateDialog returns the picker set to today with no bounds, and
     * onDateSet writes nothing.
     */
    public DatePickerFragment(Context mContext){
        this.mContext = mContext;
    }

    @SuppressLint("ValidFragment")
    public DatePickerFragment(Context mContext, View mView, boolean isApproved, String toMonth, EditText edtFromDate, EditText edtToDate, boolean isDateShown){
        this.mContext = mContext;
        this.mView = mView;
        this.isApproved = isApproved;
        this.edtFromDate = edtFromDate;
        this.edtToDate=edtToDate;
        this.isDateShown = isDateShown;
        this.toMonth = toMonth;
        commonFunctions = new CommonFunctions(mContext);
    }

    @SuppressLint("ValidFragment")
    public DatePickerFragment(Context mContext,View mView,EditText edtFromDate,EditText edtToDate,boolean isDateShown){
        this.mContext = mContext;
        this.mView = mView;
        this.edtFromDate = edtFromDate;
        this.edtToDate = edtToDate;
        this.isDateShown = isDateShown;
        commonFunctions = new CommonFunctions(mContext);
    }

    @SuppressLint("ValidFragment")
    public DatePickerFragment(Context mContext,View mView,EditText edtFromDate,boolean isDateShown){
        this.mContext = mContext;
        this.mView = mView;
        this.edtFromDate = edtFromDate;
        this.isDateShown = isDateShown;
        commonFunctions = new CommonFunctions(mContext);
    }

    public DatePickerFragment(Context mContext,View mView,EditText edtFromDate,EditText edtToDate,boolean isDateShown,String fromPage){
        this.mContext = mContext;
        this.mView = mView;
        this.edtFromDate = edtFromDate;
        this.edtToDate = edtToDate;
        this.isDateShown = isDateShown;
        this.fromPage = fromPage;
        commonFunctions = new CommonFunctions(mContext);
    }

    /**
     * The EditText fields stay null here, so mView matches neither of them and no bounds are
     * applied.
     */
    public DatePickerFragment(View mView,String fromDate,String fromPage){
        this.mView = mView;
        this.fromDate = fromDate;
        this.fromPage = fromPage;
    }

    public DatePickerFragment(View mView, boolean isApproved,String toMonth, String fromDate,String fromPage){
        this.mView = mView;
        this.isApproved = isApproved;
        this.toMonth = toMonth;
        this.fromDate = fromDate;
        this.fromPage = fromPage;
    }

    public void registerCallback(MethodCallBack methodCallBack){
        this.methodCallBack = methodCallBack;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it

            dpd =  new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, this, year, month, day){
                @Override
                protected void onCreate(Bundle savedInstanceState)
                {
                    super.onCreate(savedInstanceState);
                    // Hide the day spinner when only month and year are picked
                    int daySpinnerId = getContext().getResources().getIdentifier("android:id/day", null, null);
                    if(daySpinnerId != 0)
                    {
                        View daySpinner = findViewById(daySpinnerId);
                        if(daySpinner != null)
                        {
                            if(!isDateShown)
                                daySpinner.setVisibility(View.GONE);
                        }
                    }


                }
            };

            dpd.setButton(DatePickerDialog.BUTTON_NEGATIVE,"CANCEL",new DatePickerDialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        dialog.dismiss();

                    }
                }
            });
        dpd.setTitle("Pick a date");
        final DatePicker picker = dpd.getDatePicker();
        // Without a target view there is no field text to read bounds or an initial date from.
        if (mView == null) return dpd;

              if (!isDateShown){
            simpleDateFormat = new SimpleDateFormat("yyyy-MM");
            if (isApproved){

                // In approved mode only the to-field is limited, and the from-field opens on today
                // with no bounds.
                if (mView == edtToDate){

                    // Field text in yyyy-MM form splits into year and month. For example, "…-07"
                    // gives month index 6 after the minus one, because DatePicker months are
                    // zero-based.
                    String[] toDate = edtToDate.getText().toString().split("-");

                    SimpleDateFormat formatter = new SimpleDateFormat("MM-yyyy");
                    try {
                        // toMonth is parsed as MM-yyyy. The picker is reset to today before the
                        // bound is set, then moved to the first day of the field's month.
                        long date = formatter.parse(toMonth).getTime();
                        picker.init(year, month, day,null);
                        picker.setMinDate(date);
                        picker.updateDate(Integer.parseInt(toDate[0]),Integer.parseInt(toDate[1])-1,1);

                    } catch (ParseException | RuntimeException e) {
                        e.printStackTrace();
                    }

                }


            }else {

                if (mView == edtFromDate) {

                    try {
                        String[] fromDate = edtFromDate.getText().toString().split("-");
                        // Empty or malformed text throws, and the exception is ignored, leaving
                        // the picker on today.
                        picker.updateDate(Integer.parseInt(fromDate[0]), Integer.parseInt(fromDate[1]) - 1, 1);

                    }catch (Exception ex){
                    }

                    // The from-month can't be earlier than ten seconds (10 * 1000 ms) before the
                    // time CommonFunctions reports.
                    picker.setMinDate(commonFunctions.getCurrentDateInMilliSeconds() - (10 * 1000));





                }
                else if (mView == edtToDate){
                    try {
                        String[] toDate = edtToDate.getText().toString().split("-");
                        picker.updateDate(Integer.parseInt(toDate[0]), Integer.parseInt(toDate[1]) - 1, 1);

                    }catch (Exception ex){
                    }

                    try {
                        // Keeps the to-month from being earlier than the from-month. If the
                        // from-field is empty, parse throws and only a log entry is written, so no
                        // lower bound is set.
                        picker.setMinDate(simpleDateFormat.parse(edtFromDate.getText().toString()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }


        }
        else{
            // Matches the output format of onDateSet, so text written by an earlier pick parses
            // back here.
            simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            if (mView == edtFromDate){
                // On the "PSF" page the from-date is capped by the to-field's date, and on other
                // pages it is capped by the current time.
                if (fromPage != null && fromPage.equals("PSF")){
                    try {
                        picker.setMaxDate(simpleDateFormat.parse(edtToDate.getText().toString()).getTime());

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    picker.setMaxDate(commonFunctions.getCurrentDateInMilliSeconds());
                }

                try {
                    dateArray = CommonFunctions.dateConversion(edtFromDate.getText().toString(),simpleDateFormat);
                    // Any conversion or index error falls through to the empty catch, and the
                    // picker keeps today's date.
                    picker.updateDate(dateArray.get(0),dateArray.get(1),dateArray.get(2));
                }
                catch (Exception ex){

                }


            }
            else if(mView == edtToDate){

                try {
                    dateArray = CommonFunctions.dateConversion(edtToDate.getText().toString(),simpleDateFormat);
                    picker.updateDate(dateArray.get(0),dateArray.get(1),dateArray.get(2));
                }
                catch (Exception ex){

                }

                try {
                    // The to-date can't be earlier than the from-date. An empty from-field only
                    // logs the ParseException.
                    picker.setMinDate(simpleDateFormat.parse(edtFromDate.getText().toString()).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }



        return dpd;
    }

    /**
     * Builds a numeric date string, then parses and reformats it to get padded or named months.
     * For example, dd 5 and mm 2 give "5-3-…", which becomes "05-Mar-…".
     */
    public void onDateSet(DatePicker view,int yy , int mm ,int dd) {
        String finaldate;
        SimpleDateFormat inputFormat;
        SimpleDateFormat outputFormat;
        if (!isDateShown){
            // mm is zero-based, so 1 is added. For example, mm 6 becomes "-7", which outputFormat
            // pads to "07".
            finaldate = yy+"-"+(mm+1);
             inputFormat = new SimpleDateFormat("yyyy-M");
             outputFormat = new SimpleDateFormat("yyyy-MM");
        }
        else {
            finaldate = dd+"-"+(mm+1)+"-"+yy;
            inputFormat = new SimpleDateFormat("dd-M-yyyy");
            outputFormat = new SimpleDateFormat("dd-MMM-yyyy");

        }
        Date date = null;
        String str = null;
        try {
            date = inputFormat.parse(finaldate);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        if (mView == null) return;
        if (mView == edtFromDate){

            edtFromDate.setText(str);
            // Removes any icon drawn in the field once it holds a date.
            edtFromDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // The height is set in pixels, then requestLayout applies it.
            edtFromDate.setHeight(50);
            edtFromDate.requestLayout();

        }else if (mView == edtToDate){
            edtToDate.setText(str);
            edtToDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            edtToDate.setHeight(50);
            edtToDate.requestLayout();
        }


        // The null check comes first so that equals is never called on a missing page name.
        if (fromPage != null){
            if (fromPage.equals("PSF")){
                methodCallBack.callbackCall();
            }
        }
    }

}
