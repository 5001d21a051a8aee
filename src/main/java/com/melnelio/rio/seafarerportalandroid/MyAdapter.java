/*
 * Backs a RecyclerView of ItemData titles with a filterable copy of the list. allItems keeps every
 * item given at construction, while items holds only the rows on screen, and getItemCount and
 * onBindViewHolder both read items. filter rebuilds items from allItems each time, so narrowing
 * and then widening the search never loses entries. A row click packs the item's id, title,
 * relation and relationId into an Intent and ends the host activity with it.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The searchable list of ListManagingActivity. A tapped row is returned to the opener with the
 * request code as the result code, and the picking screen closes.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    /**
     * Rows currently shown. filter clears and refills this list, and nothing else changes it.
     */
    private ArrayList<ItemData> items;
    /**
     * The full list that filter searches. It is never modified after construction.
     */
    private ArrayList<ItemData> allItems;
    private Activity activity;
    private int requestCode;

    public MyAdapter(ArrayList<ItemData> items, Activity activity, int requestCode) {
        // Both lists are separate copies of the argument. Clearing items in filter therefore
        // leaves allItems and the caller's list untouched.
        this.items = new ArrayList<ItemData>(items);
        this.allItems = new ArrayList<ItemData>(items);
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_managing_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is captured per bind, so the click listener returns the row the user actually
        // sees, even after filtering reorders positions.
        final ItemData item = items.get(position);
        holder.txtTitle.setText(item.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("id", item.getId());
                intent.putExtra("value", item.getTitle());
                intent.putExtra("relation", item.getRelation());
                intent.putExtra("relationId", item.getRelationId());
                // setResult must come before finish so the Intent is delivered to the opener when
                // the activity closes.
                activity.setResult(requestCode, intent);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void filter(String text) {
        items.clear();
        for (ItemData item : allItems) {
            // Case-insensitive substring match in the default locale. For example, "ma" keeps
            // "Manila" and "Oman", and an empty text keeps every title. text must not be null.
            if (item.getTitle().toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))) {
                items.add(item);
            }
        }
        // The kept rows can change anywhere in the list, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;

        ViewHolder(View view) {
            super(view);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        }
    }
}
