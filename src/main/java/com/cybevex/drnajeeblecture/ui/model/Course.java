package com.cybevex.drnajeeblecture.ui.model;

/** A medical school of a country. */
public class Course {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The school lists show and match the name. */
    @Override
    public String toString() {
        return name;
    }
}
