/*
 * Renders each Bookmark as one TextView row of the form "category : title", for example "Tragedies
 * : Macbeth". ArrayAdapter inflates or recycles the row from the given layout, which must be a
 * single TextView, and getView only replaces its text.
 */
package com.storyapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.storyapp.database.Bookmark;

import java.util.ArrayList;

/**
 * List rows of bookmarks, each showing "category : title", the text that the bookmark search
 * matches.
 */
public class StoryListAdapter extends ArrayAdapter<Bookmark> {

    public StoryListAdapter(Context context, int resource, ArrayList<Bookmark> bookmarks) {
        super(context, resource, bookmarks);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        Bookmark bookmark = getItem(position);
        // A Bookmark built from a story id alone has no title or category, so its row reads "null
        // : null".
        row.setText(bookmark.getCategoryName() + " : " + bookmark.getTitle());
        return row;
    }
}
