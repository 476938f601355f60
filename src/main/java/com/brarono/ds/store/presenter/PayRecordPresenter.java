/*
 * Fetches a page of pay records for PayRecordActivity. getOrderRemitList sends the signed-in
 * merchant's id with a date range and page position to ApiManager.getOrderRemitList. It then
 * passes the PayRecord response to showData, or the failure code and message to
 * loadDataFailureWithCode. The call is handed to addSubscribe, and both callbacks skip the
 * activity once it is null.
 */
package com.brarono.ds.store.presenter;

import com.brarono.ds.store.bean.PayRecord;
import com.brarono.ds.store.bean.SignInfo;
import com.brarono.ds.store.user.PayRecordActivity;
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

public class PayRecordPresenter extends BasePresenter<IObjModeView> {

    private PayRecordActivity mActivity;

    private SignInfo signInfo;

    public PayRecordPresenter(IObjModeView view) {
        mActivity = (PayRecordActivity) view;
        attachView(view);
    }

    public void getOrderRemitList(int pageIndex, final int pageSize, String dateStart, String dateEnd) {
        // signInfo is loaded once and then reused for later pages, so the first user read is the
        // one used; getMerid below needs it to be non-null.
        if (signInfo == null) signInfo = Util.getCurrentUser();

        Map<String, String> map = new HashMap<>();
        map.put("merid", signInfo.getMerid());
        map.put("dateStart", dateStart);
        map.put("dateEnd", dateEnd);
        map.put("pageIndex", String.valueOf(pageIndex));
        // Both page values are sent as strings: pageIndex 1 with pageSize 10 gives "1" and "10".
        map.put("pageSize", String.valueOf(pageSize));
        Request request = new Request<>(mActivity, "6A9E0B6E07863E13B54E56794DB2C3F", map);

        Call<ObjModeBean<PayRecord>> call = ApiAdapter.create(ApiManager.class).getOrderRemitList(request);
        call.enqueue(new MyCallBack<ObjModeBean<PayRecord>>() {
            @Override
            public void onSuc(Response<ObjModeBean<PayRecord>> response) {
                // The whole response body goes to the activity, which takes care of the list and
                // any paging from there.
                if (mActivity != null) mActivity.showData(response.body());
            }

            @Override
            public void onFail(int requestCode, String msg) {
                if (mActivity != null)
                    mActivity.loadDataFailureWithCode(requestCode, msg);
            }
        });
        addSubscribe(call);
    }
}
