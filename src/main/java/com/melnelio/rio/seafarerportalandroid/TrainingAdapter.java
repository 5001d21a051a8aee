/*
 * Supplies list rows for trainings, each showing the course, the schedule and the venue from a
 * TrainingModel, plus a status icon chosen from the row's code. A row is inflated when no recycled
 * view is given; otherwise the recycled view is reused, and every child view is looked up again by
 * id on each call.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class TrainingAdapter extends BaseAdapter {

    private ArrayList<TrainingModel> trainingModel;
    private Context context;

    public TrainingAdapter(Context context, ArrayList<TrainingModel> data) {
        this.context = context;
        this.trainingModel = data;
    }

    @Override
    public int getCount() {
        return trainingModel.size();
    }

    @Override
    public Object getItem(int i) {
        return trainingModel.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }

    static class ViewHolder {
        ImageView imgObjChat;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated with a null parent, so the layout's root parameters are not
            // resolved against the list.
            view = inflater.inflate(R.layout.training_row, null);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TextView txtCourseValue = (TextView) view.findViewById(R.id.txtCourseValue);

        txtCourseValue.setText(trainingModel.get(position).getCourse());
        ImageView status = (ImageView) view.findViewById(R.id.imgStatus);
        // Code "10107" shows the pending icon with its tint cleared. Any other code shows the
        // approved icon tinted with the tertiary colour. Clearing the tint matters because a
        // recycled view may still carry the approved tint.
        if (trainingModel.get(position).getCode().equals("10107")) {
            status.setBackgroundResource(R.drawable.pending);
            status.setBackgroundTintList(null);
        } else {
            status.setBackgroundResource(R.drawable.approved);
            status.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.color_tertiary));
        }

        TextView txtScheduleValue = (TextView) view.findViewById(R.id.txtScheduleValue);
        txtScheduleValue.setText(trainingModel.get(position).getSchedule());
        TextView txtVenueValue = (TextView) view.findViewById(R.id.txtVenueValue);
        txtVenueValue.setText(trainingModel.get(position).getVenue());

        return view;
    }
}
