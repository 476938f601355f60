/*
 * Sets up MainActivity and loads its order list. On attach it reads the current user and checks a
 * fixed set of permissions. If any are missing it asks for them with request code 123; otherwise
 * it goes straight to initBdTTs, which starts StoreService only when the user's voice setting is
 * 1. getOrderList sends a paged, date-bounded order query for the user's merchant and returns the
 * OrderList response to the activity.
 */
package com.brarono.ds.store.presenter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.brarono.ds.store.MainActivity;
import com.brarono.ds.store.StoreService;
import com.brarono.ds.store.bean.OrderList;
import com.brarono.ds.store.bean.SignInfo;
import com.brarono.ds.store.util.Util;
import com.brarono.ds.store.util.api.ApiAdapter;
import com.brarono.ds.store.util.api.ApiManager;
import com.brarono.ds.store.util.api.MyCallBack;
import com.brarono.ds.store.util.bean.IObjModeView;
import com.brarono.ds.store.util.bean.ObjModeBean;
import com.brarono.ds.store.util.bean.Request;
import com.brarono.ds.store.util.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MainPresenter extends BasePresenter<IObjModeView> {

    private MainActivity mActivity;

    public MainPresenter(IObjModeView view){
        // Assigned before attachView, so the activity is already set if the base class runs
        // onAttachView, and with it initPermission, during attach.
        mActivity = (MainActivity)view;
        attachView(view);
    }

    @Override
    public void onAttachView() {
        signInfo = Util.getCurrentUser();
        initPermission();
    }

    @Override
    public void onDetachView() {
    }


    public void initPermission(){
        String[] permissions = new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE
        };
        List<String> toApplyList = new ArrayList<>();

        for (String perm : permissions) {
            // Only permissions not yet granted are collected, so when all are granted no request
            // dialog appears.
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mActivity, perm)) {
                toApplyList.add(perm);
                //进入到这里代表没有权限.

            }
        }
        if (!toApplyList.isEmpty()) {
            // When any are missing, initBdTTs is not called here; the request carries code 123,
            // which the activity sees in its permission result.
            ActivityCompat.requestPermissions(mActivity, toApplyList.toArray(new String[toApplyList.size()]), 123);
        } else {
            initBdTTs();
        }
    }

    private SignInfo signInfo;

    public void initBdTTs(){
        // signInfo is null if no user was stored; then, or with any voice setting other than 1, no
        // service is started.
        if(signInfo != null && signInfo.getVoiceOn() == 1){
            Intent intent = new Intent(mActivity, StoreService.class);
            intent.setAction(StoreService.ACTION);

            mActivity.startService(intent);
        }
    }

    public void getOrderList(int pageIndex, final int pageSize, String dateStart, String dateEnd) {
        // Loads the user here in case getOrderList runs before onAttachView has filled signInfo;
        // the getMerid call below still needs a user.
        if(signInfo == null) signInfo = Util.getCurrentUser();

        Map<String, String> map = new HashMap<>();
        map.put("merid", signInfo.getMerid());
        map.put("dateStart", dateStart);
        map.put("dateEnd", dateEnd);
        // Page values and dates are sent as strings exactly as given: pageIndex 2 with pageSize 20
        // becomes "2" and "20".
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        Request request = new Request<>(mActivity, "6A9E0B6E07863E13B54E56794DB2C3F", map);

        Call<ObjModeBean<OrderList>> call = ApiAdapter.create(ApiManager.class).getOrderList(request);
        call.enqueue(new MyCallBack<ObjModeBean<OrderList>>() {
            @Override
            public void onSuc(Response<ObjModeBean<OrderList>> response) {
                if(mActivity != null) mActivity.showData(response.body());
            }

            @Override
            public void onFail(int requestCode, String msg) {
                if(mActivity != null) mActivity.loadDataFailureWithCode(requestCode, msg);
            }
        });
        addSubscribe(call);
    }
}
