package com.cybevex.drnajeeblecture.ui.base;

/**
 * Base of every presenter: holds the view while it is attached. Hosts attach and detach it;
 * {@link #start()} runs only where a host calls it.
 */
public abstract class MvpPresenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void start() {
    }
}
