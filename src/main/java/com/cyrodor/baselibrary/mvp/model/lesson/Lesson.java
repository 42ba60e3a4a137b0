package com.cyrodor.baselibrary.mvp.model.lesson;

import java.io.Serializable;

/**
 * A lesson; its page is assets/lessons/&lt;id&gt;.html. Access type 1 is free; 0 and 2 open only
 * on the pro build.
 */
public class Lesson implements Serializable {

    private int id;
    private String title;
    private int accessType;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int id() { return id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getAccessType() { return accessType; }
    public void setAccessType(int accessType) { this.accessType = accessType; }
}
