/*
 * SAX callbacks build the list. startElement clears the text buffer and opens a fresh item on a
 * story element, and endElement trims the buffer and copies it into the open item's field by
 * element name. The item is added when its story closes. Pass the handler to a SAX parser first,
 * then call getCategoryItems.
 */
package com.storyapp.data;

import com.storyapp.model.CategoryItem;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Reads a category asset, a list of story elements each holding an id, a title and a text, into
 * CategoryItems in document order.
 */
public class StoryXmlHandler extends DefaultHandler {

    private final ArrayList<CategoryItem> categoryItems = new ArrayList<CategoryItem>();
    private CategoryItem item;
    private final StringBuilder value = new StringBuilder();

    public ArrayList<CategoryItem> getCategoryItems() {
        return categoryItems;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Clearing on every start tag keeps only the innermost element's text, so whitespace
        // between a story's children never reaches a field.
        value.setLength(0);
        if (qName.equals("story")) {
            item = new CategoryItem();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // The parser may split one element's text over several calls, so the pieces are appended
        // rather than assigned.
        value.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String text = value.toString().trim();
        if (qName.equals("id")) {
            item.setId(text);
        } else if (qName.equals("title")) {
            item.setTitle(text);
        } else if (qName.equals("text")) {
            item.setText(text);
        } else if (qName.equals("story")) {
            categoryItems.add(item);
        }
    }
}
