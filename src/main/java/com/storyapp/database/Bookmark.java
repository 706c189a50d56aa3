/*
 * Immutable holder for one bookmark row: BookmarkDatabase writes its five fields on insert and
 * rebuilds it from a row on query, in the constructor's argument order.
 */
package com.storyapp.database;

/**
 * A saved story, with the category that it was read in. A Bookmark made from the story id alone
 * is enough to delete one.
 */
public class Bookmark {

    private String storyId;
    private String title;
    private String text;
    private String categoryId;
    private String categoryName;

    public Bookmark(String storyId, String title, String text, String categoryId, String categoryName) {
        this.storyId = storyId;
        this.title = title;
        this.text = text;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    /**
     * Title, text and both category fields stay null here; BookmarkDatabase.delete reads nothing
     * but the story id.
     */
    public Bookmark(String storyId) {
        this.storyId = storyId;
    }

    public String getStoryId() {
        return storyId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Package-private, so only classes in the database package can read the text, as insert does.
     */
    String getText() {
        return text;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
