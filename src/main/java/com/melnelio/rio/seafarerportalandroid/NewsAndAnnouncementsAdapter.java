/*
 * Binds a list of news models to rows that each show a subject, a date and a thumbnail. Video rows
 * use a YouTube preview image. File and image rows start with a placeholder and then call
 * fetchImage. fetchImage first looks for a stored attachment path in the local database keyed by
 * document id and modified time. Only when none is found does it download the document from the
 * server, record the resulting path in the database and write it back into the model. Each row's
 * ImageView is tagged with its model, so late network responses can tell whether the row still
 * shows the same item.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.AttachmentDetailsDBHelper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import helper.CommonFunctions;
import helper.SessionManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsAndAnnouncementsAdapter extends BaseAdapter {

    Context mContext;
    /**
     * The list is used as given and read directly by getCount, getItem and getView.
     */
    ArrayList<NewAndAnnouncementsModel> newsAndAnnouncementsList;
    /**
     * This field is overwritten by every getView call, so it only ever holds the most recently
     * bound item. fetchImage gets the row's model as a parameter instead of reading this field.
     */
    NewAndAnnouncementsModel newAndAnnouncementsModel;
    SessionManager sessionManager;
    CommonFunctions commonFunctions;

    public NewsAndAnnouncementsAdapter(Context context, ArrayList<NewAndAnnouncementsModel> newsAndAnnouncementsList){
        this.mContext=context;
        this.newsAndAnnouncementsList= newsAndAnnouncementsList;
        sessionManager= new SessionManager(mContext);
        commonFunctions=new CommonFunctions(mContext);

    }

    @Override
    public int getCount() {
        return newsAndAnnouncementsList.size();
    }

    @Override
    public Object getItem(int i) {
        return newsAndAnnouncementsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // A single view type means any recycled row can be rebound to any item.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Caches the row's child views in the row's tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView txtSubject;
        TextView txtDate;
        ImageView imgView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;

        // A new row is inflated only when there is no view to recycle; otherwise the cached holder
        // is reused.
        if (convertView == null) {
            vi = ((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.news_and_announcement_row, null);
            holder = new ViewHolder();
            holder.txtSubject = (TextView) vi.findViewById(R.id.txtSubject);
            holder.txtDate = (TextView) vi.findViewById(R.id.txtDate);
            holder.imgView  = (ImageView) vi.findViewById(R.id.imgView);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        newAndAnnouncementsModel=newsAndAnnouncementsList.get(position);
        holder.txtSubject.setText(newAndAnnouncementsModel.getSub());
        holder.txtDate.setText(newAndAnnouncementsModel.getDate());
        // The tag records which model this ImageView currently shows. The download callback in
        // fetchImage compares against it before drawing.
        holder.imgView.setTag(newAndAnnouncementsModel);


        // File rows keep the PDF icon even after fetchImage runs. The call still downloads the
        // file and records its path in the model.
        if(newAndAnnouncementsModel.getContentType().equals("File")){

            holder.imgView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pdf));
            fetchImage(newAndAnnouncementsModel,holder.imgView,newAndAnnouncementsModel.getContentType());
        }
        else{
            if(newAndAnnouncementsModel.getContentType().equals("Video")){

                String imgUrl="https://img.youtube.com/vi/" +commonFunctions.getYouTubeId(newAndAnnouncementsModel.getFilePath())+"/default.jpg";
                Picasso.with(mContext).load(imgUrl).into(holder.imgView);
            }
            else {
                holder.imgView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.noimage));
                fetchImage(newAndAnnouncementsModel, holder.imgView,newAndAnnouncementsModel.getContentType());
            }

        }



        return vi;
    }


    //region FETCH_IMAGE
    private void  fetchImage(final NewAndAnnouncementsModel newAndAnnouncementsModel, final ImageView Iv,final String contentType){

        ArrayList<AttachmentDetailsModel> attachmentModelList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();

        final String docId = String.valueOf(newAndAnnouncementsModel.getId());

        final AttachmentDetailsDBHelper mattachmentDbHelper = new AttachmentDetailsDBHelper(mContext);
        // The database lookup is keyed by document id and modified time, so an item whose modified
        // time changes finds no stored entry and is downloaded again.
        final ArrayList<String> attachmentList = mattachmentDbHelper.getNewsAttachmentCount(docId,newAndAnnouncementsModel.getModifiedOn());

        if (attachmentList.size() == 0) {

            JSONObject json = new JSONObject();
            try {
                json.put("EmpId", String.valueOf(sessionManager.getEmpID()));
                json.put("DocumentId", docId);
                // The request names the "NEWS" page with an empty document type.
                json.put("Doc_Type", "");
                json.put("PageName", "NEWS");
                json.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("params", json.toString());
            Log.d("url", AppConfig.URL_SERVER + "FileManager/DownloadDocuments");
            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    AppConfig.URL_SERVER + "FileManager/DownloadDocuments", json,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (!response.get("DownloadFilesEntity").equals(null)) {


                                    ArrayList<AttachmentDetailsModel> attachmentModelList = new ArrayList<>();
                                    JSONArray tutorials = response.getJSONArray("DownloadFilesEntity");
                                    new EncodeDecode64(mContext);

                                    // Only the first downloaded entry is used. An empty array
                                    // throws here, the exception is printed, and the row keeps its
                                    // placeholder.
                                    JSONObject singleAttachment = tutorials.getJSONObject(0);

                                    // An EncodeDecode64 instance is built from the cleaned server
                                    // file name; its decodeFile result for the FileUrl value is
                                    // used as the local file path.
                                    EncodeDecode64 decodedBase64_attachments = new EncodeDecode64(mContext, commonFunctions.replaceSpecialCharacters(singleAttachment.getString("FileName")).toString());
                                    String attachmentID = singleAttachment.getString("ID").toString();
                                    String hiddenFileName = decodedBase64_attachments.decodeFile(singleAttachment.getString("FileUrl").toString());
                                    String docType = singleAttachment.getString("Doctype").toString();
                                    String fileName_attachments = singleAttachment.getString("Name").toString();

                                    attachmentModelList.add(new AttachmentDetailsModel(docId, attachmentID, fileName_attachments, hiddenFileName, newAndAnnouncementsModel.getModifiedOn(), docType));
                                    // Storing the entry means the next getView for this item takes
                                    // the cached branch below instead of the network.
                                    mattachmentDbHelper.setAttachmentDetSQLite(docId, attachmentModelList);

                                    if (!contentType.equals("File")) {
                                        String filePath = decodedBase64_attachments.decodeFile(singleAttachment.getString("FileUrl").toString());

                                        File mfile= new File(filePath);
                                        // By the time the response arrives, the row may have been
                                        // recycled for another item. Comparing the tag by identity
                                        // stops a stale image from landing in the wrong row.
                                        if(mfile.exists() && Iv.getTag() == newAndAnnouncementsModel){
                                            // Both Picasso caches are bypassed, so the file is
                                            // read fresh from disk each time and a rewritten file
                                            // at the same path is not served stale. fit and
                                            // centerCrop scale it to the view's bounds.
                                            Picasso.with(mContext).load(mfile).memoryPolicy(MemoryPolicy.NO_CACHE)
                                                    .networkPolicy(NetworkPolicy.NO_CACHE).fit().centerCrop().into(Iv);
                                        }
                                    }

                                    newAndAnnouncementsModel.setFileUrl(singleAttachment.getString("FileUrl"));
                                    // After this call the model carries a non-empty local file
                                    // name, which the detail screen checks before opening
                                    // anything.
                                    newAndAnnouncementsModel.setFileName(attachmentModelList.get(0).getHiddenFileName());

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("PANDA", "Error: " + error.getMessage());
                    Log.d("PANDA", error.toString());
                    Toast.makeText(mContext, AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
                }
            });
            int socketTimeout = 250000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjReq.setRetryPolicy(policy);

            requestQueue.add(jsonObjReq);
        }
        else {

            try {
                // Only the first stored path is used, and it is written into the model just as the
                // network path does.
                String attch = attachmentList.get(0);

                newAndAnnouncementsModel.setFileName(attachmentList.get(0));
                File f = new File(attch);

                if (newAndAnnouncementsModel.getContentType().equals("File")) {

                    Iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pdf));
                }
                else {
                    // An image that is recorded but missing on disk leaves the placeholder set in
                    // getView.
                    if (f.exists()) {
                        File photo = new File(f.getAbsolutePath());
                        Picasso.with(mContext).load(photo).memoryPolicy(MemoryPolicy.NO_CACHE)
                                .networkPolicy(NetworkPolicy.NO_CACHE).fit().centerCrop().into(Iv);
                    }
                }
            }
            catch (Exception ex){}
        }

    }
    //endregion
}
