/*
 * Mutable holder whose setters StoryXmlHandler calls as each id, title and text element closes; a
 * field missing from the asset stays null, which a TextView shows as empty.
 */
package com.storyapp.model;

/**
 * One story of a category, as read from its XML asset.
 */
public class CategoryItem {

    private String id;
    private String title;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
