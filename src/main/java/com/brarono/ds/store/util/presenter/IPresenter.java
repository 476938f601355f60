/*
 * The attach and detach contract that BasePresenter implements for the screens.
 */
package com.brarono.ds.store.util.presenter;

public interface IPresenter<V> {

    void attachView(V view);

    void detachView();
}
