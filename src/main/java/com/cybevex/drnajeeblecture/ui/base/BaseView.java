/*
 * A view contract base that adds nothing to the MvpView marker.
 */
package com.cybevex.drnajeeblecture.ui.base;

public interface BaseView<P> extends MvpView<P> {
}
