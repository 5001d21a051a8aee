/*
 * Builds the app's server endpoint URLs into static fields that the rest of the app reads. Each
 * construction runs `checkOnBoard`, which picks the vessel or shore base URL from the session's
 * on-board flag and appends fixed paths to it. Until an instance is built, the static strings stay
 * null. The class also picks the offline message from current network state.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import helper.SessionManager;

public class AppConfig {
    Context mContext;
    /**
     * Static and shared app-wide, so every new instance overwrites the values for all readers.
     */
    public static String URL_DB_SERVER, URL_SERVER, URL_HOME, URL_LOGIN_NSB, URL_LOGIN, URL_REGISTER, URL_FORGOT_PASSWORD, URL_DEVICE_NOTIFY, URL_LOGOUT, URL_FEATURE_ENTITY, URL_VESSEL_FEATURE_ENTITY, UPDATE_NOTIFICATION, UPDATE_TOKEN_AND_VERSION_NUM;
    public static String SENDER_ID;
    public static long TIME_TO_REFRESH;
    public static String NO_INTERNET;

    SessionManager sessionManager;

    public AppConfig(Context context){
        mContext = context;
        sessionManager = new SessionManager(mContext);
        checkOnBoard();
    }

    // On board, requests go to the vessel's local server instead of the shore server
    public void checkOnBoard(){
        // The vessel base comes from the `seafarer.vesselUrl` system property, falling back to the
        // default. It is always set because `URL_VESSEL_FEATURE_ENTITY` needs it even when the
        // device is off board.
        URL_DB_SERVER =  System.getProperty("seafarer.vesselUrl", "https://dbserver/SFMobileService/api/");
        if(sessionManager.getIsOnBoard()){
            URL_SERVER = URL_DB_SERVER;
        } else {
            URL_SERVER = System.getProperty("seafarer.shoreUrl", "https://portal.example/sfmobileservice/api/");
        }
        // Each endpoint is the chosen base plus a fixed path. For example, on board `URL_LOGIN`
        // becomes the vessel base followed by "Home/LoginSeafarerPortal".
        URL_HOME = URL_SERVER + "Home/FetchHomeDetails";
        URL_LOGIN_NSB = URL_SERVER + "Home/LoginOTPGeneration";
        URL_LOGIN = URL_SERVER + "Home/LoginSeafarerPortal";
        URL_REGISTER = URL_SERVER + "Home/Register";
        URL_FORGOT_PASSWORD = URL_SERVER + "Home/ForgotPassword";
        URL_DEVICE_NOTIFY = URL_SERVER + "Home/DeviceNotify";
        URL_LOGOUT = URL_SERVER + "Home/LogoutSeafarerPortal";
        URL_FEATURE_ENTITY = URL_SERVER + "Home/FeatureResult";
        // Uses the vessel base whatever the session's on-board flag says.
        URL_VESSEL_FEATURE_ENTITY = URL_DB_SERVER + "Home/FeatureResult";
        UPDATE_NOTIFICATION = URL_SERVER + "Home/AppUpdateNotification";
        UPDATE_TOKEN_AND_VERSION_NUM = URL_SERVER + "Home/UpdateAppChanges";



        UPDATE_NOTIFICATION = URL_SERVER + "Home/AppUpdateNotification";
        URL_LOGIN_NSB = URL_SERVER + "Home/LoginOTPGeneration";
        SENDER_ID = "YOUR_SENDER_ID";
        TIME_TO_REFRESH = 300000;
        // With a connected network, failures are reported as server busy, otherwise as no
        // internet. The choice is fixed when this method runs.
        NO_INTERNET = checkWifi() ? mContext.getResources().getString(R.string.server_busy) : mContext.getResources().getString(R.string.no_internet);
    }

    /**
     * Returns true for any connected active network, whatever its type, and false when there is no
     * active network.
     */
    public boolean checkWifi(){
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return ((networkInfo != null) && (networkInfo.isConnected())) ? true : false;
    }
}
