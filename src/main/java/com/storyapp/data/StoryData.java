/*
 * These fields are static, so every activity in the process shares one copy; each stays null until
 * some screen sets it and then keeps the last value stored.
 */
package com.storyapp.data;

/**
 * What the screens hand to each other: the open category and its stories as parallel arrays, where
 * one index is one story.
 */
public class StoryData {

    public static String[] storyIds;
    public static String[] storyTitles;
    public static String[] storyTexts;

    public static String categoryId;
    public static String categoryName;
    public static String searchHint;
}
