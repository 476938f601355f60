/*
 * Shows the details of one settlement record, identified by an id passed in the launching Intent.
 * startInstance puts the id under the mrid extra. onCreate inflates the layout, binds the views
 * and sets the title, and then initData sends the id to getOrderRemitDetails. On success, showData
 * fills the text views and createOrderDetailItem adds one row per order plus a summary line; on
 * failure, a toast shows the tip. The pending call is kept so onDestroy can cancel it, and tapping
 * the bank number shows or toggles the ExpandLayout holding the bank details.
 */
package com.brarono.ds.store.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarono.ds.store.R;
import com.brarono.ds.store.bean.PayRecordDetail;
import com.brarono.ds.store.util.TranSlucentActivity;
import com.brarono.ds.store.util.Util;
import com.brarono.ds.store.util.api.ApiAdapter;
import com.brarono.ds.store.util.api.ApiManager;
import com.brarono.ds.store.util.api.MyCallBack;
import com.brarono.ds.store.util.bean.ObjModeBean;
import com.brarono.ds.store.util.bean.Request;
import com.brarono.ds.store.widget.ExpandLayout;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class PayRecordDetailActivity extends TranSlucentActivity {

    @BindView(R.id.common_title_text)
    TextView commonTitleText;
    @BindView(R.id.tv_remit_amount)
    TextView mRemitAmount;
    @BindView(R.id.bank_no)
    TextView mBankNo;
    @BindView(R.id.expand_layoutt)
    ExpandLayout mExpandLayout;
    @BindView(R.id.tv_bank_user_name)
    TextView mBankUserName;
    @BindView(R.id.tv_bank_name)
    TextView mBankName;
    @BindView(R.id.tv_bank_type)
    TextView mBankType;
    @BindView(R.id.tv_cycle_date)
    TextView mCycleDate;
    @BindView(R.id.tv_dealtime)
    TextView mDealTime;
    @BindView(R.id.tv_bank_remit_no)
    TextView mBankRemitNo;
    @BindView(R.id.tv_order_detail)
    TextView mOrderDetail;
    @BindView(R.id.layout_parent)
    LinearLayout mLayoutParent;

    /**
     * The request started in initData; it is kept so onDestroy can cancel it if the screen closes
     * before a response arrives.
     */
    private Call<ObjModeBean<PayRecordDetail>> call;

    /**
     * mrid :结算Id
     */
    private static final String MR_ID = "mrid";

    /**
     * initData reads the record id from the MR_ID extra set here, so the screen should be opened
     * through this method.
     */
    public static void startInstance(Context context, String mrid) {
        Intent intent = new Intent(context, PayRecordDetailActivity.class);
        intent.putExtra(MR_ID, mrid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_record_detail);
        // Binding must come before initView and initData, since both write to the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        commonTitleText.setText("结算详情");
    }

    private void initData() {
        Intent intent = getIntent();
        // Without a launching Intent there is no id to ask for, so the screen closes instead of
        // sending a request.
        if (intent == null) {
            finish();
            return;
        }
        // If the extra was never set, mrid is null, and it is still put in the map and sent.
        String mrid = intent.getStringExtra(MR_ID);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mrid", mrid);
        Request<Map<String, String>> reqBody = new Request<>(PayRecordDetailActivity.this, "6A9E0B6E07863E13B54E56794DB2C3F", paramsMap);
        call = ApiAdapter.create(ApiManager.class).getOrderRemitDetails(reqBody);
        // enqueue sends the request in the background; MyCallBack routes the outcome to onSuc or
        // onFail.
        call.enqueue(new MyCallBack<ObjModeBean<PayRecordDetail>>() {
            @Override
            public void onSuc(Response<ObjModeBean<PayRecordDetail>> response) {
                showData(response);
            }

            @Override
            public void onFail(int code, String tip) {
                Util.showToast(PayRecordDetailActivity.this, tip);
            }
        });
    }

    /**
     * If body() is null, getData throws. The catch prints that exception and tells the user, and
     * the views keep their layout text.
     */
    private void showData(Response<ObjModeBean<PayRecordDetail>> response) {
        // A null response leaves the screen unchanged and shows no message.
        if (response != null) {
            try {
                PayRecordDetail payRecordDetail = response.body().getData();
                // When the body carries no data, the layout text stays in place and no toast is
                // shown.
                if (payRecordDetail != null) {
                    mRemitAmount.setText("￥ " + payRecordDetail.getRemit_amount());
                    mBankNo.setText(Util.bankCardFormat(payRecordDetail.getBank_no()));
                    mBankUserName.setText("帐户名: " + payRecordDetail.getBank_user_name());
                    mBankName.setText("开户行: " + payRecordDetail.getBank_name());
                    mBankType.setText("类型: " + payRecordDetail.getTypestr());
                    mCycleDate.setText(payRecordDetail.getCycle());
                    mDealTime.setText(payRecordDetail.getDealtime());
                    mBankRemitNo.setText(payRecordDetail.getBank_remit_no());
                    // The summary total passed here is remit_amount from the record, not a sum of
                    // the order rows.
                    createOrderDetailItem(payRecordDetail.getOrderList(), payRecordDetail.getRemit_amount());

                }
            } catch (Exception e) {
                e.printStackTrace();
                Util.showToast(this, "获取信息失败！");
            }
        }
    }

    /**
     * Builds one row per order under mLayoutParent, then writes the summary line from the order
     * count and the rounded remittance amount.
     */
    private void createOrderDetailItem(List<PayRecordDetail.OrderListBean> orderList, double remitAmount) {
        double tempCount = 0;
        if (orderList != null) {
            // Rows are appended to whatever mLayoutParent already holds; nothing here removes
            // earlier rows.
            for (PayRecordDetail.OrderListBean payRecordDetailItem : orderList) {
                tempCount += payRecordDetailItem.getAmount();
                // Inflated without a parent, so the row gets mLayoutParent's default layout params
                // when it is added below.
                RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_pay_record_detail, null);
                TextView mPayDate = view.findViewById(R.id.tv_pay_time);
                TextView mOrderNo = view.findViewById(R.id.tv_order_no);
                TextView mMoney = view.findViewById(R.id.tv_amount);
                mPayDate.setText("支付时间: " + payRecordDetailItem.getPaytime());
                mOrderNo.setText("订单编号: " + payRecordDetailItem.getOrder_no());
                mMoney.setText("￥" + payRecordDetailItem.getAmount());
                mLayoutParent.addView(view);
            }
        }
        // BigDecimal.valueOf takes the amount as it reads (12.35 stays 12.35), rounded half-up to
        // cents.
        BigDecimal bigRemitAmount =BigDecimal.valueOf(remitAmount);
        double countAmount = bigRemitAmount.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        // A null list counts as zero orders, matching the loop above, which is skipped in that
        // case.
        int orderCount = orderList == null ? 0 : orderList.size();
        // With 3 orders and remitAmount 12.345, this reads 订单明细 (共3单,共计￥12.35); the value is a
        // double, so a whole amount of 50 prints as 50.0.
        mOrderDetail.setText("订单明细 (共" + orderCount + "单,共计￥" + countAmount + ")");
    }

    /**
     * Both ids are routed here; the binder attaches the listeners.
     */
    @OnClick({R.id.back_img, R.id.bank_no})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            // The arrow is chosen from the ExpandLayout's state before this tap changes it: down
            // when the layout is expanded and visible, and up in every other case.
            case R.id.bank_no://帐号展示
                Drawable drawable;
                if (mExpandLayout.isExpand()) {
                    if (mExpandLayout.getVisibility() == View.GONE) {
                        drawable = getResources().getDrawable(R.drawable.ic_arrow_up);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
                    }
                } else {
                    drawable = getResources().getDrawable(R.drawable.ic_arrow_up);
                }
                // setCompoundDrawables draws nothing without bounds, so the arrow is sized to its
                // minimum width and height and placed to the right of the number.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mBankNo.setCompoundDrawables(null, null, drawable, null);
                // While the layout is GONE, a tap makes it visible and calls setViewDimensions
                // instead of toggling it; once it is visible, each tap calls toggleExpand.
                if (mExpandLayout.getVisibility() == View.GONE) {
                    mExpandLayout.setVisibility(View.VISIBLE);
                    mExpandLayout.setViewDimensions();
                } else {
                    mExpandLayout.toggleExpand();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending request, then clears the field so it is not cancelled twice.
        if (call != null) {
            call.cancel();
            call = null;
        }
        super.onDestroy();
    }
}
