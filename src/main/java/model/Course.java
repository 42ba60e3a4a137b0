package model;

/** A course whose lessons the lesson list shows (course mode). */
public class Course {
    private final int id;

    public Course(int id) {
        this.id = id;
    }

    public int id() {
        return id;
    }
}
