package com.brarono.ds.store.util.api;

import com.brarono.ds.store.util.bean.ObjModeBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * code 为 "0" 时 onSuc，其他 code 和网络失败时 onFail；已取消的请求不回调
 */
public abstract class MyCallBack<T> implements Callback<T> {
    /**
     * 网络连接失败
     */
    public static final int NET_ERROR = -1;

    public abstract void onSuc(Response<T> response);

    public abstract void onFail(int code, String msg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Calls cancelled by BasePresenter.detachView stop here, so a destroyed screen gets no
        // callback.
        if (call.isCanceled()) {
            return;
        }
        T body = response.body();
        if (body instanceof ObjModeBean && "0".equals(((ObjModeBean) body).getCode())) {
            onSuc(response);
        } else if (body instanceof ObjModeBean) {
            int code;
            try {
                // For example, "1001" gives onFail(1001, msg). A code that is not a number is
                // reported as NET_ERROR.
                code = Integer.parseInt(((ObjModeBean) body).getCode());
            } catch (NumberFormatException e) {
                code = NET_ERROR;
            }
            onFail(code, ((ObjModeBean) body).getMsg());
        } else {
            // Used when there is no parsed ObjModeBean, for example an HTTP 500 with a null body,
            // which gives onFail(500, the status message).
            onFail(response.code(), response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        // Every transport failure is reported with the same code and a fixed message.
        onFail(NET_ERROR, "网络连接失败");
    }
}
