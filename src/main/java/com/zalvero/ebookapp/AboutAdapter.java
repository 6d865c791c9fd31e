/*
 * Renders each AboutItem as one row of the activity_about_row layout, showing an icon, a key and a
 * value. Rows are recycled through a ViewHolder kept in the row's tag, so the child views are
 * looked up only when a row is first inflated. The icon is resolved at bind time from a drawable
 * name held by the item.
 */
package com.zalvero.ebookapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvero.sachiyanmuhabbatan.R;

import java.util.ArrayList;

public class AboutAdapter extends ArrayAdapter<AboutItem> {

    /**
     * The layout passed to the base class is the same row layout that getView inflates itself.
     */
    public AboutAdapter(ArrayList<AboutItem> data, Context context) {
        super(context, R.layout.activity_about_row, data);
    }

    /**
     * Holds the three child views of one inflated row, so binding a recycled row skips
     * findViewById.
     */
    private static class ViewHolder {
        ImageView icon;
        TextView key;
        TextView value;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        AboutItem dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A null convertView means there is no recycled row, so a new row is inflated and its
        // holder is created and stored in the tag; otherwise the holder saved earlier is read back
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.activity_about_row, parent, false);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.about_row_icon);
            viewHolder.key = (TextView) convertView.findViewById(R.id.about_row_key);
            viewHolder.value = (TextView) convertView.findViewById(R.id.about_row_value);

            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // getIcon holds a drawable resource name, which getIdentifier looks up in this app's
        // package at runtime; getIdentifier returns 0 when no drawable has that name.
        viewHolder.icon.setImageResource(getContext().getResources().getIdentifier(dataModel.getIcon(), "drawable", getContext().getPackageName()));
        viewHolder.key.setText(dataModel.getKey());
        viewHolder.value.setText(dataModel.getValue());

        // Return the completed view to render on screen
        return result;
    }
}
