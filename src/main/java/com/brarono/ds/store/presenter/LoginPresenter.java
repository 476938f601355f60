/*
 * Logs a user in for LoginActivity. login puts the mobile number and password into a map, sends it
 * through ApiManager.login and returns the SignInfo response to the activity's showData. The
 * constructor's view must be a LoginActivity because attachView casts it, and detachView drops the
 * activity and cancels the pending call.
 */
package com.brarono.ds.store.presenter;

import com.brarono.ds.store.bean.SignInfo;
import com.brarono.ds.store.user.LoginActivity;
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

public class LoginPresenter implements IPresenter<IObjModeView> {

    private LoginActivity mActivity;

    public LoginPresenter(IObjModeView view){
        attachView(view);
    }

    @Override
    public void attachView(IObjModeView view) {
        mActivity = (LoginActivity)view;
    }

    @Override
    public void detachView() {
        mActivity = null;
        if(call != null) call.cancel();
    }

    /**
     * Holds only the most recent login call; a repeated login replaces it, so detachView cancels
     * only that one.
     */
    private Call<ObjModeBean<SignInfo>> call;


    public void login(String login, String password){

        Map<String, String> map = new HashMap<>();
        map.put("mobile", login);
        map.put("password", password);

        Request request = new Request<>(mActivity, "6A9E0B6E07863E13B54E56794DB2C3F", map);

        call = ApiAdapter.create(ApiManager.class).login(request);
        call.enqueue(new MyCallBack<ObjModeBean<SignInfo>>() {
            @Override
            public void onSuc(Response<ObjModeBean<SignInfo>> response) {
                // The body is passed on as received, whether or not it holds a SignInfo.
                if(mActivity != null) mActivity.showData(response.body());
            }

            @Override
            public void onFail(int requestCode, String msg) {
                // The request code from MyCallBack is passed through unchanged, not replaced by a
                // fixed code.
                if(mActivity != null) mActivity.loadDataFailureWithCode(requestCode, msg);
            }
        });
    }
}
