package com.cybevex.drnajeeblecture.ui.model;

/** A rank of the user's level ladder: its name and the points it takes. */
public class Badge {

    private String name;
    private long totalPointsRequired;

    public String getName() {
        return name;
    }

    public long getTotalPointsRequired() {
        return totalPointsRequired;
    }
}
