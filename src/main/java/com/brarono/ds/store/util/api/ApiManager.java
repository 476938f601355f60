/*
 * Retrofit service declaration built by ApiAdapter.create. Each method POSTs a Request as JSON to
 * a path relative to the configured host. The Call results are enqueued with a MyCallBack, which
 * treats code "0" as success, and can be registered with BasePresenter.addSubscribe so they are
 * cancelled on detach. A raw ObjModeBean is used where the data field is not read as a type.
 */
package com.brarono.ds.store.util.api;

import com.brarono.ds.store.bean.NewOrder;
import com.brarono.ds.store.bean.OrderDetail;
import com.brarono.ds.store.bean.OrderList;
import com.brarono.ds.store.bean.PayRecord;
import com.brarono.ds.store.bean.PayRecordDetail;
import com.brarono.ds.store.bean.QrInfo;
import com.brarono.ds.store.bean.SignInfo;
import com.brarono.ds.store.bean.StoreDetailBean;
import com.brarono.ds.store.bean.StoreInfo;
import com.brarono.ds.store.util.bean.ObjModeBean;
import com.brarono.ds.store.util.bean.Request;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 商户接口，参数都放在请求体 Request 中
 */
public interface ApiManager {

    @POST("user/login")
    Call<ObjModeBean<SignInfo>> login(@Body Request request);

    @POST("user/modifyLoginCode")
    Call<ObjModeBean> modifyLoginCode(@Body Request request);

    @POST("user/changeMobile")
    Call<ObjModeBean> changeMobile(@Body Request request);

    /**
     * The data field comes back as a plain String.
     */
    @POST("user/getAuthCode")
    Call<ObjModeBean<String>> getAuthCode(@Body Request request);

    @POST("user/resetPassword")
    Call<ObjModeBean> resetPassword(@Body Request request);

    @POST("order/getOrderList")
    Call<ObjModeBean<OrderList>> getOrderList(@Body Request request);

    @POST("order/getOrderDetail")
    Call<ObjModeBean<OrderDetail>> getOrderDetail(@Body Request request);

    @POST("order/orderRefund")
    Call<ObjModeBean> orderRefund(@Body Request request);

    @POST("order/getOrderRemitList")
    Call<ObjModeBean<PayRecord>> getOrderRemitList(@Body Request request);

    @POST("order/getOrderRemitDetails")
    Call<ObjModeBean<PayRecordDetail>> getOrderRemitDetails(@Body Request request);

    /**
     * Only this method returns an Observable, which works through the RxJava2 call adapter that
     * ApiAdapter registers. It cannot be added to BasePresenter's list of Calls.
     */
    @POST("order/getNewOrder")
    Observable<ObjModeBean<NewOrder>> getNewOrder(@Body Request request);

    /**
     * QrActivity reads mer_name and url from this data.
     */
    @POST("merchant/getQr")
    Call<ObjModeBean<QrInfo>> getQr(@Body Request request);

    @POST("merchant/getMerchantDetails")
    Call<ObjModeBean<StoreDetailBean>> getMerchantDetails(@Body Request request);

    /**
     * StoreInfoActivity reads mer_name, realname, mobile and logo from this data.
     */
    @POST("merchant/merchantPresonInfo")
    Call<ObjModeBean<StoreInfo>> merchantPresonInfo(@Body Request request);
}
