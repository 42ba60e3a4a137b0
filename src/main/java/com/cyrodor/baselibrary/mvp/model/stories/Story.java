/*
 * Holds a story's id, title and list of parts. getParts, getLines, items and paragraphs all return
 * the same list object, and id() and storyId() return the same id, so a change made through one is
 * seen through all.
 */
package com.cyrodor.baselibrary.mvp.model.stories;

import java.io.Serializable;
import java.util.ArrayList;

import model.StoryPart;

/** A story and its parts in reading order. The games call the parts "lines" or "items". */
public class Story implements Serializable {

    private String id;
    private String title;
    /**
     * The list starts empty, so the part getters return an empty list before setParts is called.
     */
    private ArrayList<StoryPart> parts = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String id() { return id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public ArrayList<StoryPart> getParts() { return parts; }
    public void setParts(ArrayList<StoryPart> parts) { this.parts = parts; }
    public ArrayList<StoryPart> getLines() { return parts; }
    public ArrayList<StoryPart> items() { return parts; }
    public ArrayList<StoryPart> paragraphs() { return parts; }
    public String storyId() { return id; }
}
