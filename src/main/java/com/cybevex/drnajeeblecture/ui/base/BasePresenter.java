/*
 * A presenter base that adds nothing to MvpPresenter's view holding.
 */
package com.cybevex.drnajeeblecture.ui.base;

public abstract class BasePresenter<V> extends MvpPresenter<V> {
}
