package com.cybevex.drnajeeblecture.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A fragment with a presenter: created in onCreate (the factory may read the arguments and the
 * context), attached to this fragment as its view, detached and dropped in onDestroy (a fragment
 * instance added again gets a new one).
 */
public abstract class MvpFragmentBase<P> extends Fragment {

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            ((MvpPresenter<?>) presenter).detachView();
            presenter = null;
        }
        super.onDestroy();
    }
}
