/*
 * Wraps one SharedPreferences file holding the signed-in employee's session data and app settings.
 * Every setter puts a single key on a shared editor and commits it synchronously; every getter
 * reads with a fixed default. Only the Context constructor creates pref and editor, so it must be
 * used before any getter or setter.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SessionManager {
    // LogCat tag
    private static String TAG = SessionManager.class.getSimpleName();

    // Shared Preferences
    SharedPreferences pref;

    /**
     * One editor is reused by every setter; commit writes to disk before returning.
     */
    SharedPreferences.Editor editor;
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;
    // Shared preferences file name
    private static final String PREF_NAME = "AndroidHiveLogin";

    /**
     * These strings are the keys stored on disk; renaming one makes its earlier saved value
     * unreachable.
     */
    private static final String KEY_DEVICE_ID="deviceID";
    private static final String KEY_EMP_ID="empID";
    private static final String KEY_EMP_NAME="empName";
    private static final String KEY_EMP_CODE="empCode";
    private static final String KEY_EMP_PROFILE_IMG_PATH="empImgPath";
    private static final String KEY_EMP_PROFILE_IMG_BLUR_PATH="empImgBlurPath";
    private static final String KEY_REGISTRATION_ID="registrationID";
    private static final String EXPENSE_TAG="ExpenseTag";
    private static final String PAL_MOBILE_SUPPORT="PalMobileSupport";
    private static final String PROFILE_STATUS="ProfileStatus";
    private static final String VERSION_NO="VersionNo";
    private static final String LOCAL_NOTIFICATION_TIME="local_notification_time";
    private static final String NOTIFICATION_FIRST_TIME = "notification_first_time";
    private static final String KEY_NOTIFICATION_COUNT="notificationCount";
    private static final String MAX_ATTACHMENT_SIZE="MaxAttachmentSize";
    private static final String SAVE_CALENDAR_EVENTS="saveCalendarEvents";
    private static final String IS_SETTINGS_DISABLED = "IsSettingsDisabled";
    private static final String KEY_DEFAULT_CURRENCY="defaultCurrency";
    private static final String NATIONALITY_CODE = "NationalityCode";
    private static final String KEY_IS_ON_BOARD = "isOnBoard";
    private static final String KEY_IS_LOGGEDIN = "isLoggedIn";



    /**
     * Leaves pref and editor null, so any getter or setter on an instance made this way throws
     * NullPointerException.
     */
    public SessionManager(){

    }
    public SessionManager(Context context) {
        this._context = context;
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setLogin(boolean isLoggedIn) {

        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);

        // commit changes
        editor.commit();

        Log.d(TAG, "User login session modified!");
    }

    public boolean isLoggedIn(){
        return pref.getBoolean(KEY_IS_LOGGEDIN, false);
    }


    public void setEmpProfileImgPath(String value) {

        editor.putString(KEY_EMP_PROFILE_IMG_PATH, value);



        // commit changes
        editor.commit();

        Log.d(TAG, "User login session modified!");
    }
    public void setEmpBlurImgPath(String value) {

        editor.putString(KEY_EMP_PROFILE_IMG_BLUR_PATH, value);



        // commit changes
        editor.commit();

        Log.d(TAG, "User login session modified!");
    }

    public int getEmpID(){
        // Unset gives 0, and clearSessionVariables writes 0 back, so callers cannot tell a cleared
        // ID from one never stored.
        return pref.getInt(KEY_EMP_ID, 0);
    }

    public void setEmpID(int empID) {

        editor.putInt(KEY_EMP_ID, empID);

        // commit changes
        editor.commit();

        Log.d(TAG, "User login session modified!");
    }

    public boolean getSaveCalendarEvents(){
        // Defaults to true, so saving calendar events is on until turned off;
        // clearSessionVariables does not reset it.
        return pref.getBoolean(SAVE_CALENDAR_EVENTS, true);
    }
    public void setSaveCalendarEvents(boolean value) {
        editor.putBoolean(SAVE_CALENDAR_EVENTS, value);
        editor.commit();
    }

    public String getEmpName(){
        // Unset gives "Demo", but clearSessionVariables stores "", so after clearing this returns
        // an empty string, not "Demo".
        return pref.getString(KEY_EMP_NAME, "Demo");
    }
    public void setEmpName(String value) {

        editor.putString(KEY_EMP_NAME, value);

        // commit changes
        editor.commit();

        Log.d(TAG, "User login session modified!");
    }

    public String getEmpCode(){
        return pref.getString(KEY_EMP_CODE, "");
    }
    public void setEmpCode(String value) {

        editor.putString(KEY_EMP_CODE, value);

        // commit changes
        editor.commit();

        Log.d(TAG, "User login session modified!");
    }
    public String getEmpImagePath(){
        return pref.getString(KEY_EMP_PROFILE_IMG_PATH, "");
    }
    public String getEmpBlurImagePath(){
        return pref.getString(KEY_EMP_PROFILE_IMG_BLUR_PATH, "");
    }
    public String getRegistrationId(){
        // Registration and device IDs both read "0" when unset, and neither is reset by
        // clearSessionVariables.
        return pref.getString(KEY_REGISTRATION_ID, "0");
    }
    public void setRegistrationId(String value) {

        editor.putString(KEY_REGISTRATION_ID, value);

        // commit changes
        editor.commit();
        Log.d("Registration", "Registration id updated");
    }
    public String getNotificationCount(){
        // Stored as text: "0" when never set, but "" after clearSessionVariables, so callers
        // parsing it as a number must handle both.
        return pref.getString(KEY_NOTIFICATION_COUNT, "0");
    }
    public void setNotificationCount(String value) {

        editor.putString(KEY_NOTIFICATION_COUNT, value);

        // commit changes
        editor.commit();

    }
    public String getDeviceID(){
        return pref.getString(KEY_DEVICE_ID, "0");
    }
    public void setDeviceID(String value) {

        editor.putString(KEY_DEVICE_ID, value);

        // commit changes
        editor.commit();


    }
    public String getExpenseTag(){
        return pref.getString(EXPENSE_TAG, "");
    }
    public void setExpenseTag(String value) {

        editor.putString(EXPENSE_TAG, value);

        // commit changes
        editor.commit();


    }
    public String getPalMobileSupport(){
        return pref.getString(PAL_MOBILE_SUPPORT, "");
    }
    public void setPalMobileSupport(String value) {

        editor.putString(PAL_MOBILE_SUPPORT, value);

        // commit changes
        editor.commit();


    }
    public Long getMaxAttachmentSize(){
        return pref.getLong(MAX_ATTACHMENT_SIZE,0);
    }
    /**
     * value must not be null, because putLong unboxes it.
     */
    public void setMaxAttachmentSize(Long value) {

        editor.putLong(MAX_ATTACHMENT_SIZE, value);

        // commit changes
        editor.commit();


    }
    public String getProfileStatus(){
        return pref.getString(PROFILE_STATUS, "");
    }
    public void setProfileStatus(String value) {

        editor.putString(PROFILE_STATUS, value);

        // commit changes
        editor.commit();


    }
    public String getVersionNo(){
        return pref.getString(VERSION_NO, "");
    }

    public void setNationalityCode(String value) {
        editor.putString(NATIONALITY_CODE, value);
        editor.commit();
    }
    public String getNationalityCode(){
        return pref.getString(NATIONALITY_CODE, "");
    }


    public void setVersionNo(String value) {

        editor.putString(VERSION_NO, value);

        // commit changes
        editor.commit();


    }
    public String getIsSettingsDisabled(){
        // A string flag with default "N".
        return pref.getString(IS_SETTINGS_DISABLED, "N");
    }
    public void setIsSettingsDisabled(String value) {

        editor.putString(IS_SETTINGS_DISABLED, value);

        // commit changes
        editor.commit();


    }

    public boolean getIsOnBoard(){
        return pref.getBoolean(KEY_IS_ON_BOARD, false);
    }

    public void setIsOnBoard(boolean value) {

        editor.putBoolean(KEY_IS_ON_BOARD, value);

        // commit changes
        editor.commit();


    }
    public boolean getNotifFirstTime(){
        // Defaults to true and is set back to true by clearSessionVariables.
        return pref.getBoolean(NOTIFICATION_FIRST_TIME, true);
    }

    public void setNotifFirstTime(boolean isLoggedIn) {

        editor.putBoolean(NOTIFICATION_FIRST_TIME, isLoggedIn);

        // commit changes
        editor.commit();

        Log.d(TAG, "User login session modified!");
    }

    public String getLocalNotificationTime(){
        // Unset returns "18:11", while clearSessionVariables stores "12:00", so the time after
        // clearing differs from a fresh install.
        return pref.getString(LOCAL_NOTIFICATION_TIME, "18:11");
    }
    public void setLocalNotificationTime(String value) {

        editor.putString(LOCAL_NOTIFICATION_TIME, value);

        // commit changes
        editor.commit();


    }
    public String getDefCurrency(){
        return pref.getString(KEY_DEFAULT_CURRENCY, "");
    }
    public void setDefCurrency(String value) {

        editor.putString(KEY_DEFAULT_CURRENCY, value);

        // commit changes
        editor.commit();


    }
    /**
     * Overwrites 14 values one setter at a time, each with its own commit, rather than removing
     * keys. Login flag, device ID, registration ID, max attachment size, nationality, settings
     * flag and calendar setting are left as they were.
     */
    public void clearSessionVariables() {

        this.setEmpCode("");
        this.setEmpID(0);
        this.setEmpName("");
        this.setEmpBlurImgPath("");
        this.setPalMobileSupport("");
        this.setProfileStatus("");
        this.setExpenseTag("");
        this.setEmpProfileImgPath("");
        this.setNotificationCount("");
        this.setVersionNo("");
        this.setIsOnBoard(false);
        this.setNotifFirstTime(true);
        this.setLocalNotificationTime("12:00");
        this.setDefCurrency("");

    }


}
