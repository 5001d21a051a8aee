/*
 * Shared string keys for intent extras and bundles, so senders and readers such as AlarmReceiver
 * and AlarmService agree, plus a refresh interval.
 */
package helper;

public class AppConfig {
    public static String PENDING_NOTIFICATION;

    public static String MSG_TITLE = "messagetitle";
    public static String MSG_CONTENT = "messagecontent";
    public static String MSG_TYPE = "messagetype";

    public static String TRUE;
    public static String NOTIF_DATA;

    public static String BOTTOM_SHEET_RETURN_DATA = "bottomlistreturndata";
    public static String BOTTOM_SHEET_DATA_TYPE = "custombottomsheetdatatype";

    public static String SETTING_FROM_PROFILE = "settingpagefromprofile";


    /**
     * 5 × 60 × 1000 = 300000 milliseconds, which is five minutes.
     */
    public static final long TIME_TO_REFRESH = 5*60*1000;
}
