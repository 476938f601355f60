/*
 * Sends a change-login-password request for ChangPassActivity and hands the result back to it. The
 * constructor's view must be a ChangPassActivity, since attachView casts it. changePassword wraps
 * the caller's map in a Request, enqueues it through ApiManager.modifyLoginCode and keeps the
 * Call, so detachView can cancel it.
 */
package com.brarono.ds.store.presenter;

import com.brarono.ds.store.user.ChangPassActivity;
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

public class ChangPasswordPresenter implements IPresenter<IObjModeView> {

    private ChangPassActivity mActivity;

    public ChangPasswordPresenter(IObjModeView view){
        attachView(view);
    }

    @Override
    public void attachView(IObjModeView view) {
        mActivity = (ChangPassActivity)view;
    }

    @Override
    public void detachView() {
        // Clearing the activity first makes any callback that still arrives skip the view, because
        // both callbacks check for null.
        mActivity = null;
        if(call != null) call.cancel();
    }

    /**
     * Only the latest call is held; a second changePassword replaces it, so detachView cancels
     * just that one.
     */
    private Call<ObjModeBean> call;

    public void changePassword(Map<String, String> map){
        Request request = new Request<>(mActivity, "6A9E0B6E07863E13B54E56794DB2C3F", map);

        call = ApiAdapter.create(ApiManager.class).modifyLoginCode(request);
        call.enqueue(new MyCallBack<ObjModeBean>() {
            @Override
            public void onSuc(Response<ObjModeBean> response) {
                if(mActivity != null) mActivity.showData(response.body());
            }

            @Override
            public void onFail(int requestCode, String msg) {
                if(mActivity != null) mActivity.loadDataFailureWithCode(requestCode, msg);
            }
        });
    }
}
