/*
 * Loads one order's detail for OrderDetailActivity and issues refunds on it. Both calls show
 * DialogUtil's shared loading dialog before enqueueing and dismiss it in both callbacks, so it
 * closes on success and on failure. A successful refund shows a toast, posts a new OrderList on
 * the default EventBus and closes the activity.
 */
package com.brarono.ds.store.presenter;

import android.widget.Toast;

import com.brarono.ds.store.bean.OrderDetail;
import com.brarono.ds.store.bean.OrderList;
import com.brarono.ds.store.bean.SignInfo;
import com.brarono.ds.store.user.OrderDetailActivity;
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

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class OrderDetailPresenter extends BasePresenter<IObjModeView> {
    private OrderDetailActivity mActivity;

    public OrderDetailPresenter(IObjModeView view){
        mActivity = (OrderDetailActivity)view;
        attachView(view);
    }

    public void getOrderDetail(String orderNo){
        // The dismiss calls in the callbacks sit outside the null check, so the dialog is closed
        // even after the activity has been cleared.
        DialogUtil.getInstance().showDialog(mActivity);
        Map<String, String> map = new HashMap<>();
        map.put("order_no", orderNo);
        Request request = new Request<>(mActivity, "6A9E0B6E07863E13B54E56794DB2C3F", map);
        Call<ObjModeBean<OrderDetail>> call = ApiAdapter.create(ApiManager.class).getOrderDetail(request);
        call.enqueue(new MyCallBack<ObjModeBean<OrderDetail>>() {
            @Override
            public void onSuc(Response<ObjModeBean<OrderDetail>> response) {
                DialogUtil.getInstance().dismissDialog();
                if(mActivity != null) mActivity.showData(response.body());
            }

            @Override
            public void onFail(int requestCode, String msg) {
                DialogUtil.getInstance().dismissDialog();
                if(mActivity != null) mActivity.loadDataFailureWithCode(requestCode, msg);
            }
        });
        addSubscribe(call);
    }

    public void orderRefund(String orderNo, String amount){
        SignInfo signInfo = Util.getCurrentUser();
        // Without a signed-in user nothing is sent and no dialog is shown, because the return
        // comes before showDialog.
        if(signInfo == null) return;
        DialogUtil.getInstance().showDialog(mActivity);
        Map<String, String> map = new HashMap<>();
        map.put("order_no", orderNo);
        map.put("merid", signInfo.getMerid());
        // The amount is sent as the caller's string, not converted from OrderDetail's double, so
        // its format is whatever the caller passes.
        map.put("amount", amount);
        Request request = new Request<>(mActivity, "6A9E0B6E07863E13B54E56794DB2C3F", map);

        Call<ObjModeBean> call = ApiAdapter.create(ApiManager.class).orderRefund(request);
        call.enqueue(new MyCallBack<ObjModeBean>() {
            @Override
            public void onSuc(Response<ObjModeBean> response) {
                DialogUtil.getInstance().dismissDialog();
                if(mActivity != null) {
                    Toast.makeText(mActivity, "退款成功", Toast.LENGTH_SHORT).show();
                    // The posted OrderList is newly built and empty, so it only signals EventBus
                    // subscribers of that type.
                    EventBus.getDefault().post(new OrderList());
                    // Finishing comes after the post, so the event is sent before this screen
                    // closes.
                    mActivity.finish();
                }
            }

            @Override
            public void onFail(int requestCode, String msg) {
                DialogUtil.getInstance().dismissDialog();
                if(mActivity != null) mActivity.loadDataFailureWithCode(requestCode, msg);
            }
        });
        addSubscribe(call);
    }
}
