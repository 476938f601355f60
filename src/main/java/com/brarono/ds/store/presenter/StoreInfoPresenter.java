/*
 * Fetches a merchant's personal information by merchant id and shows it in a StoreInfoActivity. A
 * loading dialog opens before the request is enqueued. It closes in both the success and failure
 * callbacks before the result reaches the activity. The call is then passed to addSubscribe from
 * BasePresenter.
 */
package com.brarono.ds.store.presenter;

import com.brarono.ds.store.bean.StoreInfo;
import com.brarono.ds.store.user.StoreInfoActivity;
import com.brarono.ds.store.util.DialogUtil;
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

public class StoreInfoPresenter extends BasePresenter<IObjModeView> {
    private StoreInfoActivity mActivity;


    public StoreInfoPresenter(IObjModeView mActivity) {
        // Typed reference used by the callbacks; the cast throws unless the view is a
        // StoreInfoActivity.
        this.mActivity = (StoreInfoActivity) mActivity;
        attachView(mActivity);
    }

    public void getMerchantPresonInfo(String merid) {
        // Opened before the request is enqueued; only the two callbacks below close it.
        DialogUtil.getInstance().showDialog(mActivity);
        Map<String, String> map = new HashMap<>();
        map.put("merid",merid);
        Request request = new Request(mActivity, "YOUR_APP_KEY", map);

        // merid is sent as given, with no null or empty check here.
        Call<ObjModeBean<StoreInfo>> call = ApiAdapter.create(ApiManager.class).merchantPresonInfo(request);
        call.enqueue(new MyCallBack<ObjModeBean<StoreInfo>>() {
            @Override
            public void onSuc(Response<ObjModeBean<StoreInfo>> response) {
                DialogUtil.getInstance().dismissDialog();
                if (mActivity != null)
                    mActivity.showData(response.body());
            }

            @Override
            public void onFail(int requestCode, String msg) {
                DialogUtil.getInstance().dismissDialog();
                if (mActivity != null)
                    mActivity.loadDataFailureWithCode(requestCode, msg);
            }
        });
        addSubscribe(call);
    }
}
