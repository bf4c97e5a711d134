package com.cybevex.drnajeeblecture.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * An activity with a presenter: created in onCreate after super (the factory may read the intent),
 * attached to this activity as its view, detached in onDestroy.
 */
public abstract class MvpActivityStub<P> extends AppCompatActivity {

    private P presenter;

    public abstract P createPresenter();

    public P providePresenter() {
        return createPresenter();
    }

    @SuppressWarnings("unchecked")
    public P getPresenter() {
        if (presenter == null) {
            presenter = providePresenter();
            ((MvpPresenter<Object>) presenter).attachView(this);
        }
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            ((MvpPresenter<?>) presenter).detachView();
        }
        super.onDestroy();
    }
}
