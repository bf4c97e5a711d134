package com.cybevex.drnajeeblecture.ui.menu.model;

/**
 * One entry of the side menu: an icon and a title, both resource ids. A title of 0 marks a
 * divider.
 */
public class MenuItem {
    private int iconRes;
    private int titleRes;

    public MenuItem(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
