package com.cybevex.drnajeeblecture.ui.model;

/** A country of the sign-up form. */
public class Subject {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The country lists show and match the name. */
    @Override
    public String toString() {
        return name;
    }
}
