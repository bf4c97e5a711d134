package com.cybevex.drnajeeblecture.ui.base;

/** Marker of a screen's view contract, typed by its presenter. */
public interface MvpView<P> {
}
