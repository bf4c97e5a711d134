/*
 * Holds three language display names as one shared constant array.
 */
package com.cybevex.drnajeeblecture.util;

public class Languages {
    public static final String[] languages = {"English", "Chinese", "Spanish"};
}
