package com.melnelio.rio.seafarerportalandroid;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import helper.CommonFunctions;

/**
 * The application: holds the Volley queue that the cached screens share. A request is sent only
 * when CommonFunctions.checkRefresh says that its service is due.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Queues the request and returns true when its service is due for a refresh; otherwise returns
     * false and sends nothing.
     */
    public <T> boolean addToRequestQueue(Request<T> req) {
        String url = req.getUrl();
        String body = "";
        try {
            if (req.getBody() != null) {
                body = new String(req.getBody(), "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (CommonFunctions.checkRefresh(this, url.substring(url.lastIndexOf('/')), body)) {
            getRequestQueue().add(req);
            return true;
        }
        return false;
    }
}
