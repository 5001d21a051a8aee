/*
 * Shows one news or announcement item that arrives as a parcelable model. onCreate fills the
 * subject and thumbnail from the model, then fetchContent asks the server for the HTML body and
 * renders it in a WebView. The model's content type ("Video", "File", or anything else, which is
 * treated as an image) decides both the thumbnail and what a tap on it does: a video opens the
 * player activity, a file opens in an external viewer through a content URI, and an image opens
 * from the app's files directory. contentType, videoUrl and fileName are set once in onCreate and
 * read later by the click listener and by onConfigurationChanged.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Picasso;

import helper.CommonFunctions;
import helper.FileDownload;
import helper.SessionManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsAndAnnouncementsActivity extends AppCompatActivity{

    WebView txtDesc;
    TextView txtSubject;
    String subject,desc;
    ImageView imgView;
    /**
     * contentType, videoUrl and fileName are copied from the model in onCreate. If that read fails
     * they become empty strings rather than null, so the equals calls in the click listener still
     * run and fall through to the "downloading" toast.
     */
    String imgUrl,videoUrl,contentType,fileName,id;
    NewAndAnnouncementsModel newAndAnnouncementsModel;
    int leftMargin=0;
    LinearLayout linLayout;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    CommonFunctions commonFunctions;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_and_announcements_activity);

        setTitle("Content");


        txtDesc = (WebView) findViewById(R.id.txtDesc);
        txtSubject = (TextView) findViewById(R.id.txtSubject);
        imgView = (ImageView) findViewById(R.id.imgView);
        linLayout=(LinearLayout) findViewById(R.id.linLayout);
        commonFunctions = new CommonFunctions(NewsAndAnnouncementsActivity.this);
        sessionManager=new SessionManager(NewsAndAnnouncementsActivity.this);
        progressDialog=new ProgressDialog(this);

        // Any failure while reading the extras or the model, such as a missing "NEWSMODEL" entry,
        // lands in the catch below, which blanks the three strings.
        try{

            Bundle bundle = getIntent().getExtras();
            newAndAnnouncementsModel=bundle.getParcelable("NEWSMODEL");
            videoUrl=newAndAnnouncementsModel.getFilePath();
            contentType=newAndAnnouncementsModel.getContentType();
            fileName=newAndAnnouncementsModel.getFileName();
            subject=newAndAnnouncementsModel.getSubject();

            if (contentType.equals("Video")) {
                // The thumbnail is the YouTube preview image for whatever getYouTubeId returns for
                // the video URL; Picasso loads it asynchronously into the view.
                String imageUrl = "https://img.youtube.com/vi/" + commonFunctions.getYouTubeId(videoUrl)+"/default.jpg";
                Picasso.with(this).load(imageUrl).into(imgView);
            }
            else if (contentType.equals("File")) {
                imgView.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.pdf));
                imgView.setScaleType(ImageView.ScaleType.CENTER);
            }
            else {

                // An image item with no recorded file name gets the placeholder. With a name, the
                // image is decoded only if that file already exists on disk; otherwise the view
                // keeps its layout default.
                if(fileName==null||fileName.equals("")) {
                    imgView.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.noimage));
                }
                else {
                    File image = new File(fileName);
                    if (image.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
                        imgView.setImageBitmap(bitmap);
                    }
                }
            }

        }
        catch (Exception ex){
            videoUrl="";
            contentType="";
            fileName="";
        }


        txtSubject.setText(subject);

        txtDesc.setBackgroundColor(Color.TRANSPARENT);

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (contentType.equals("Video")) {

                    Intent intent = new Intent(NewsAndAnnouncementsActivity.this, VideoPlayerActivity.class);
                    intent.putExtra("VIDEO_URL",videoUrl);
                    startActivity(intent);
                }
                else {
                    // An empty file name means no local copy has been recorded for this item yet,
                    // so nothing is opened and the user is told to wait.
                    if (fileName!=null && !fileName.isEmpty()){


                        if(contentType.equals("File")) {

                            FileOpen(fileName);
                        }
                        else {
                            String photo = fileName;
                            File img = new File(photo);
                            Context context=getApplicationContext();

                            FileDownload Fd= new FileDownload(context);
                            // The image is opened from a fixed folder under the app's files
                            // directory, using only the last path segment of fileName. For
                            // example, "/a/b/pic.jpg" becomes filesDir +
                            // "/SeafarerPortalXT/pic.jpg".
                            Fd.FileOpen(getApplicationContext().getFilesDir().getAbsolutePath().toString() + "/SeafarerPortalXT/" + img.getName());
                        }
                    }
                    else{
                        Toast.makeText(NewsAndAnnouncementsActivity.this.getApplicationContext(), "Downloading in progress, please wait for some time.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // The HTML body is requested last, with the model's id converted to a string.
        fetchContent(String.valueOf(newAndAnnouncementsModel.getId()));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotating to landscape opens the video player with the current videoUrl, for video items
        // only.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && "Video".equals(contentType))
        {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("VIDEO_URL",videoUrl);
            startActivity(intent);

        }else {
            int currentOrientation = newConfig.orientation;
        }
    }

    /**
     * Opens a local file in whatever app handles its MIME type. Any failure before the activity is
     * started is swallowed silently, so the caller gets no feedback in that case.
     */
    public void FileOpen(String filepath) {
        if(!filepath.equals("")){
            try {
                // A FileProvider content URI lets the receiving app read a file that is private to
                // this app; a plain file URI would not carry that access.
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "com.mariapps.seafarerportal.xtholdings.provider", new File(filepath));

                // The extension keeps its dot, so "/x/report.pdf" gives ".pdf". A path with no dot
                // makes lastIndexOf return -1, substring(-1) throws, and the outer catch ends the
                // method without a message.
                String extension = filepath.substring(filepath.lastIndexOf("."));
                String newMimeType = extension;
                String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(extension);
                // When getFileExtensionFromUrl returns null, the raw extension string itself is
                // used as the MIME type.
                if (fileExtensionFromUrl != null) {
                    newMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl.toLowerCase());
                }
                Log.e("filepath", filepath);
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_VIEW);
                sharingIntent.setDataAndType(photoURI, newMimeType);
                // This flag grants the target app read access to the content URI for the duration
                // of the view intent.
                sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    this.startActivity(sharingIntent);
                }
                catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "No handler for this type of file.", Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e){
            }
        }


    }

    //region FETCH CONTENT

    private void fetchContent(final String id) {

        // The progress dialog stays up until one of the callbacks below calls hideDialog.
        progressDialog.setMessage("Loading...");
        showDialog();

        //creating json
        JSONObject json = new JSONObject();
        try {
            // The request body pairs the session's employee and device ids with the operation
            // codes "SEL" and "CONTENT" and the item id.
            json.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            json.put("DeviceId", sessionManager.getDeviceID());
            json.put("OPR_TYPE", "SEL");
            json.put("SUB_OPR_TYPE", "CONTENT");
            json.put("ID",id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params", json.toString());
        Log.d("url", AppConfig.URL_SERVER + NewsAndAnnouncementsContract.NewsAndAnnouncements.NEWS_AND_ANNOUNCEMENTS_FETCH_METHOD);
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + NewsAndAnnouncementsContract.NewsAndAnnouncements.NEWS_AND_ANNOUNCEMENTS_FETCH_METHOD, json,
                new Response.Listener<JSONObject>() {


                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // org.json's JSON null equals Java null, so this skips a "Content"
                            // value that is JSON null. A missing key makes get throw instead,
                            // which is handled by the outer catch.
                            if (!response.get("Content").equals(null)) {

                                final JSONArray tutorials = response.getJSONArray("Content");

                                // Only the first element of the array is used. An empty array
                                // throws here and is handled by the outer catch, which also hides
                                // the dialog.
                                JSONObject singleArticle = tutorials.getJSONObject(0);
                                desc=singleArticle.getString("CONTENT").toString();

                                try{
                                    // A null base URL means relative links in the HTML do not
                                    // resolve. If loading fails, an empty page is loaded instead.
                                    txtDesc.loadDataWithBaseURL(null, desc, "text/html", "utf-8", null);
                                }
                                catch (Exception ex){
                                    txtDesc.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                                }

                            }
                            // The dialog is hidden on every path: after success, in the catch, and
                            // in the error listener.
                            hideDialog();
                        } catch (Exception e) {
                            hideDialog();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                hideDialog();
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });
        // The timeout is 250,000 ms (250 seconds) per attempt. Volley's default retry count and
        // backoff multiplier are kept.
        int socketTimeout = 250000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);

        requestQueue.add(jsonObjReq);
    }

    //endregion

    private void showDialog() {
        // Both helpers check isShowing first, so repeated show or hide calls do nothing extra.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

}
