/*
 * Renders each CategoryItem as one TextView row that shows its title. ArrayAdapter inflates or
 * recycles the row from the given layout, so that layout must be a single TextView. getView then
 * only replaces the row's text.
 */
package com.storyapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.storyapp.model.CategoryItem;

import java.util.ArrayList;

/**
 * List rows of a category's stories, each showing the story's title.
 */
public class StoryAdapter extends ArrayAdapter<CategoryItem> {

    public StoryAdapter(Context context, int resource, ArrayList<CategoryItem> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getTitle());
        return row;
    }
}
