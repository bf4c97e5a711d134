/*
 * An activity base that adds nothing to MvpActivityStub's presenter lifecycle.
 */
package com.cybevex.drnajeeblecture.ui.base;

public abstract class MvpActivityCreate<P> extends MvpActivityStub<P> {
}
