/*
 * An SQLiteOpenHelper over the file bookmarks.db. onCreate makes the table the first time the file
 * is opened, and insert stores all five Bookmark fields. delete and findByStoryId match on
 * story_id, and every read goes through query, which returns rows oldest first.
 */
package com.storyapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the bookmarks in one SQLite table, keyed on the story id.
 */
public class BookmarkDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "bookmarks";
    /**
     * Same order as cursor indexes 0 to 4 in query and as the Bookmark constructor's arguments;
     * change all three together.
     */
    private static final String[] COLUMNS = {"story_id", "title", "text", "category_id", "category_name"};

    public BookmarkDatabase(Context context) {
        super(context, "bookmarks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // story_id is not unique, so saving one story twice gives two rows; findByStoryId then
        // returns both and delete removes both.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, story_id TEXT,"
                + " title TEXT, text TEXT, category_id TEXT, category_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(Bookmark bookmark) {
        ContentValues values = new ContentValues();
        values.put("story_id", bookmark.getStoryId());
        values.put("title", bookmark.getTitle());
        values.put("text", bookmark.getText());
        values.put("category_id", bookmark.getCategoryId());
        values.put("category_name", bookmark.getCategoryName());
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void delete(Bookmark bookmark) {
        getWritableDatabase().delete(TABLE, "story_id = ?", new String[]{bookmark.getStoryId()});
    }

    public List<Bookmark> findByStoryId(String storyId) {
        return query("story_id = ?", new String[]{storyId});
    }

    public List<Bookmark> getAll() {
        return query(null, null);
    }

    private List<Bookmark> query(String selection, String[] selectionArgs) {
        List<Bookmark> bookmarks = new ArrayList<Bookmark>();
        // Sorting on the autoincrement _id gives insertion order: insert Twelfth Night, then
        // Macbeth, and getAll returns them in that order. No match gives an empty list.
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, selection, selectionArgs, null, null, "_id");
        while (cursor.moveToNext()) {
            bookmarks.add(new Bookmark(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        return bookmarks;
    }
}
