/*
 * Drives ChangeMobileActivity's change of mobile number. getAuthCode asks for a verification code
 * for a number, and changeMobile submits the old and new numbers, the code and the password with
 * the signed-in merchant and user ids. Each request is wrapped in a Request with the activity,
 * enqueued through ApiManager and passed to addSubscribe. Results go back to the activity, with
 * fixed codes telling the two calls apart.
 */
package com.brarono.ds.store.presenter;

import com.brarono.ds.store.bean.SignInfo;
import com.brarono.ds.store.user.ChangeMobileActivity;
import com.brarono.ds.store.util.api.ApiAdapter;
import com.brarono.ds.store.util.api.ApiManager;
import com.brarono.ds.store.util.api.MyCallBack;
import com.brarono.ds.store.util.bean.IObjModeView;
import com.brarono.ds.store.util.bean.ObjModeBean;
import com.brarono.ds.store.util.bean.Request;
import com.brarono.ds.store.util.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ChangeMobilePresenter extends BasePresenter<IObjModeView> {

    private ChangeMobileActivity mActivity;

    public ChangeMobilePresenter(IObjModeView view){
        // The cast requires the view to be a ChangeMobileActivity.
        mActivity = (ChangeMobileActivity)view;
        attachView(view);
    }

    /**
     * loginInfo must be non-null, as its merid and userid are read at once; the other values go
     * into the HashMap as given, nulls included.
     */
    public void changeMobile(SignInfo loginInfo, String old_mobile, String new_mobile, String code, String password){
        Map<String, String> map = new HashMap<>();
        map.put("merid", loginInfo.getMerid());
        map.put("userid", loginInfo.getUserid());
        map.put("mobile", old_mobile);
        map.put("new_mobile", new_mobile);
        map.put("valid_code", code);
        map.put("password", password);

        Request request = new Request<>(mActivity, "6A9E0B6E07863E13B54E56794DB2C3F", map);

        Call<ObjModeBean> call = ApiAdapter.create(ApiManager.class).changeMobile(request);
        call.enqueue(new MyCallBack<ObjModeBean>() {
            @Override
            public void onSuc(Response<ObjModeBean> response) {
                if(mActivity != null) mActivity.showData(response.body());
            }

            @Override
            public void onFail(int requestCode, String msg) {
                // The server's request code is replaced by 1001, so the activity can tell a failed
                // number change from a failed code request, which reports 1002.
                if(mActivity != null) mActivity.loadDataFailureWithCode(1001, msg);
            }
        });
        addSubscribe(call);
    }

    public void getAuthCode(String mobile){
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);

        Request request = new Request<>(mActivity, "6A9E0B6E07863E13B54E56794DB2C3F", map);

        Call<ObjModeBean<String>> call = ApiAdapter.create(ApiManager.class).getAuthCode(request);
        call.enqueue(new MyCallBack<ObjModeBean<String>>() {
            @Override
            public void onSuc(Response<ObjModeBean<String>> response) {
                // A received code is reported through loadDataOKWithCode with code 1, apart from
                // showData, which carries the result of the change itself.
                if(mActivity != null) mActivity.loadDataOKWithCode(1, response.body());
            }

            @Override
            public void onFail(int requestCode, String msg) {
                if(mActivity != null) mActivity.loadDataFailureWithCode(1002, msg);
            }
        });
        addSubscribe(call);
    }
}
