/*
 * Sends an automatic login request with parameters from the caller and delivers the SignInfo reply
 * to a SplashActivity. autoLogin enqueues the call asynchronously, and both callbacks check that
 * the activity is still attached. detachView clears the activity before cancelling the call, so a
 * reply that arrives after detaching is ignored.
 */
package com.brarono.ds.store.presenter;

import android.content.Context;

import com.brarono.ds.store.SplashActivity;
import com.brarono.ds.store.bean.SignInfo;
import com.brarono.ds.store.util.api.ApiAdapter;
import com.brarono.ds.store.util.api.ApiManager;
import com.brarono.ds.store.util.api.MyCallBack;
import com.brarono.ds.store.util.bean.IObjModeView;
import com.brarono.ds.store.util.bean.ObjModeBean;
import com.brarono.ds.store.util.bean.Request;
import com.brarono.ds.store.util.presenter.IPresenter;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SplashPresenter implements IPresenter<IObjModeView> {


    private SplashActivity mSplashActivity;
    private Call<ObjModeBean<SignInfo>> call;

    public SplashPresenter(IObjModeView view) {
        attachView(view);
    }

    @Override
    public void attachView(IObjModeView view) {
        // Throws ClassCastException unless the view is a SplashActivity.
        mSplashActivity = (SplashActivity) view;
    }

    @Override
    public void detachView() {
        mSplashActivity = null;
        if (call != null) {
            call.cancel();
        }
    }


    /**
     * The map is sent as given, so the caller supplies every login field; the request is built
     * with the passed context rather than the attached activity.
     */
    public void autoLogin(Context mContext, Map<String, String> map) {
        Request request = new Request(mContext, "YOUR_APP_KEY", map);
        call = ApiAdapter.create(ApiManager.class).login(request);
        call.enqueue(new MyCallBack<ObjModeBean<SignInfo>>() {
            @Override
            public void onSuc(Response<ObjModeBean<SignInfo>> response) {
                if (mSplashActivity != null)
                    mSplashActivity.showData(response.body());
            }

            @Override
            public void onFail(int requestCode, String msg) {
                if (mSplashActivity != null)
                    mSplashActivity.loadDataFailureWithCode(requestCode, msg);
            }
        });

    }

}
