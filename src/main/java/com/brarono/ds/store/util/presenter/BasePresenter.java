/*
 * detachView cancels every Call registered through addSubscribe, runs the onDetachView hook and
 * then drops the view. attachView stores the view and runs onAttachView.
 */
package com.brarono.ds.store.util.presenter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 绑定界面，界面销毁时取消所有未完成的请求
 */
public class BasePresenter<V> implements IPresenter<V> {
    protected V mView;
    /**
     * Only Calls passed to addSubscribe are cancelled on detach.
     */
    private List<Call> calls = new ArrayList<>();

    @Override
    public void attachView(V view) {
        mView = view;
        onAttachView();
    }

    @Override
    public void detachView() {
        // Calls are cancelled before mView is cleared, so MyCallBack's isCanceled check drops late
        // results before they could reach a null view.
        for (Call call : calls) {
            call.cancel();
        }
        calls.clear();
        onDetachView();
        // After detach, mView is null, so subclasses must check it before use.
        mView = null;
    }

    public void onAttachView() {
    }

    public void onDetachView() {
    }

    protected void addSubscribe(Call call) {
        calls.add(call);
    }
}
