/*
 * Requests QR data for a merchant id and passes the result to a QrActivity screen. The constructor
 * attaches the view. getQr builds a request, enqueues it, and the callback forwards success or
 * failure to the attached activity. detachView clears the activity and cancels the pending call,
 * so the null checks drop any reply that arrives afterwards.
 */
package com.brarono.ds.store.presenter;

import com.brarono.ds.store.bean.QrInfo;
import com.brarono.ds.store.user.QrActivity;
import com.brarono.ds.store.util.api.ApiAdapter;
import com.brarono.ds.store.util.api.ApiManager;
import com.brarono.ds.store.util.api.MyCallBack;
import com.brarono.ds.store.util.bean.IObjModeView;
import com.brarono.ds.store.util.bean.ObjModeBean;
import com.brarono.ds.store.util.bean.Request;
import com.brarono.ds.store.util.presenter.IPresenter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class QrPresenter implements IPresenter<IObjModeView> {


    /**
     * Holds only the most recent request; a second getQr call replaces it, so detachView cancels
     * only that one.
     */
    private Call<ObjModeBean<QrInfo>> call;
    private QrActivity mActivity;

    public QrPresenter(IObjModeView view) {
        attachView(view);
    }

    @Override
    public void attachView(IObjModeView view) {
        // The view must be a QrActivity, or this cast throws ClassCastException.
        mActivity = (QrActivity) view;
    }

    @Override
    public void detachView() {
        this.mActivity = null;
        if (call != null) {
            call.cancel();
        }
    }


    public void getQr(String merid) {
        Map<String, String> param = new HashMap<>();
        param.put("merid", merid);
        Request request = new Request(mActivity, "YOUR_APP_KEY", param);
        call = ApiAdapter.create(ApiManager.class).getQr(request);
        call.enqueue(new MyCallBack<ObjModeBean<QrInfo>>() {
            @Override
            public void onSuc(Response<ObjModeBean<QrInfo>> response) {
                if (mActivity != null)
                    mActivity.showData(response.body());
            }

            @Override
            public void onFail(int requestCode, String msg) {
                if (mActivity != null)
                    mActivity.loadDataFailureWithCode(requestCode, msg);
            }
        });

    }

}
