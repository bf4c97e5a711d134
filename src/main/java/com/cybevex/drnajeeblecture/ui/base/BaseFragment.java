/*
 * A fragment base that adds nothing to MvpFragmentBase's presenter lifecycle.
 */
package com.cybevex.drnajeeblecture.ui.base;

public abstract class BaseFragment<P> extends MvpFragmentBase<P> {
}
