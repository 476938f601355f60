/*
 * Loads the detail record of the signed-in merchant and shows it in a StoreInfoDetailActivity.
 * getMerchantDetails reads the merchant id from the current user, shows a loading dialog, enqueues
 * the request and hands the call to addSubscribe from BasePresenter. Each callback first dismisses
 * the dialog, then forwards the body or the error code to the activity if it is still set.
 */
package com.brarono.ds.store.presenter;

import com.brarono.ds.store.bean.SignInfo;
import com.brarono.ds.store.bean.StoreDetailBean;
import com.brarono.ds.store.user.StoreInfoDetailActivity;
import com.brarono.ds.store.util.DialogUtil;
import com.brarono.ds.store.util.Util;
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

public class StoreInfoDetailPresenter extends BasePresenter<IObjModeView> {
    private StoreInfoDetailActivity mActivity;


    public StoreInfoDetailPresenter(IObjModeView mActivity) {
        // Keeps a typed copy of the view for calling activity methods; the cast throws unless the
        // view is a StoreInfoDetailActivity.
        this.mActivity = (StoreInfoDetailActivity) mActivity;
        attachView(mActivity);
    }

    public void getMerchantDetails() {
        SignInfo currentUser = Util.getCurrentUser();
        // With no signed-in user nothing is sent and no dialog is opened, so there is nothing left
        // to dismiss.
        if (currentUser == null) {
            return;
        }
        DialogUtil.getInstance().showDialog(mActivity);
        Map<String, String> map = new HashMap<>();
        map.put("merid", currentUser.getMerid());
        Request request = new Request(mActivity, "YOUR_APP_KEY", map);

        Call<ObjModeBean<StoreDetailBean>> call = ApiAdapter.create(ApiManager.class).getMerchantDetails(request);
        call.enqueue(new MyCallBack<ObjModeBean<StoreDetailBean>>() {
            @Override
            public void onSuc(Response<ObjModeBean<StoreDetailBean>> response) {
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
