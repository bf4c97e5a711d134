package com.cybevex.drnajeeblecture.ui.custom;

/**
 * Click callbacks for rows, videos within sections and see-all actions, all given as positions.
 */
public interface ItemActionListener {
    void onItemClick(int position);
    void onVideoClick(int videoPosition, int sectionPosition);
    void onSeeAllClick(int position);
}
