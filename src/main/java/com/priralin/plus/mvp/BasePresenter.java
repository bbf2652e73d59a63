/*
 * Holds the view a presenter reports to. Presenters here use view without null checks, so setView
 * must be called before any callback arrives.
 */
package com.priralin.plus.mvp;

public abstract class BasePresenter<T> {

    protected T view;

    public final void setView(T view) {
        this.view = view;
    }
}
