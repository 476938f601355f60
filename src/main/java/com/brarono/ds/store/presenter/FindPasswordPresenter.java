/*
 * Handles FindPasswordActivity's password reset. getAuthCode asks for a verification code and
 * findPassword submits the reset; each takes a map built by the caller and wraps it in a Request
 * with the activity. The two Calls are kept in separate fields, so detachView can cancel whichever
 * is still running; only the latest of each kind is held.
 */
package com.brarono.ds.store.presenter;

import com.brarono.ds.store.user.FindPasswordActivity;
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

public class FindPasswordPresenter implements IPresenter<IObjModeView> {

    private FindPasswordActivity mActivity;

    public FindPasswordPresenter(IObjModeView view){
        attachView(view);
    }

    @Override
    public void attachView(IObjModeView view) {
        mActivity = (FindPasswordActivity)view;
    }

    @Override
    public void detachView() {
        // The activity is cleared before cancelling, so callbacks that still fire find it null and
        // do nothing.
        mActivity = null;
        if(call != null) call.cancel();
        if(code != null) code.cancel();
    }

    private Call<ObjModeBean> call;
    public void findPassword(Map<String, String> map){
        Request request = new Request<>(mActivity, "6A9E0B6E07863E13B54E56794DB2C3F", map);

        call = ApiAdapter.create(ApiManager.class).resetPassword(request);
        call.enqueue(new MyCallBack<ObjModeBean>() {
            @Override
            public void onSuc(Response<ObjModeBean> response) {
                if(mActivity != null) mActivity.showData(response.body());
            }

            @Override
            public void onFail(int requestCode, String msg) {
                // Fixed codes replace the server's code, 1001 for the reset and 1002 for the code
                // request, so the activity can tell which call failed.
                if(mActivity != null) mActivity.loadDataFailureWithCode(1001, msg);
            }
        });
    }

    private Call<ObjModeBean<String>> code;

    public void getAuthCode(Map<String, String> map){
        Request request = new Request<>(mActivity, "6A9E0B6E07863E13B54E56794DB2C3F", map);

        code = ApiAdapter.create(ApiManager.class).getAuthCode(request);
        code.enqueue(new MyCallBack<ObjModeBean<String>>() {
            @Override
            public void onSuc(Response<ObjModeBean<String>> response) {
                // A received code goes through loadDataOKWithCode with code 1, while showData is
                // kept for the reset result.
                if(mActivity != null) mActivity.loadDataOKWithCode(1, response.body());
            }

            @Override
            public void onFail(int requestCode, String msg) {
                if(mActivity != null) mActivity.loadDataFailureWithCode(1002, msg);
            }
        });
    }
}
