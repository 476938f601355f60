/*
 * Shows one order's details and lets the user ask for a refund. startInstance puts the order
 * number in the intent, and onCreate reads it back and asks OrderDetailPresenter for the detail.
 * The detail returns through showData, or a failure through loadDataFailureWithCode. showData
 * fills the views and stores amount and canRefund, which the refund button reads to build its
 * confirmation prompt and to call orderRefund. onDestroy detaches the presenter and closes any
 * prompt still open.
 */
package com.brarono.ds.store.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarono.ds.store.R;
import com.brarono.ds.store.bean.OrderDetail;
import com.brarono.ds.store.presenter.OrderDetailPresenter;
import com.brarono.ds.store.util.DialogUtil;
import com.brarono.ds.store.util.TranSlucentActivity;
import com.brarono.ds.store.util.Util;
import com.brarono.ds.store.util.bean.IObjModeView;
import com.brarono.ds.store.util.bean.ObjModeBean;

public class OrderDetailActivity extends TranSlucentActivity implements IObjModeView {
    /**
     * Extra key shared by startInstance and onCreate; both must use it for the order number to
     * arrive.
     */
    private static final String ORDER_NO = "order_no";
    @BindView(R.id.common_title_text) TextView commonTitleText;
    @BindView(R.id.tv_mobile) TextView mMobile;
    @BindView(R.id.tv_price) TextView mPrice;
    @BindView(R.id.tv_pay_time) TextView mPayTime;
    @BindView(R.id.tv_order_no) TextView mOrderNo;
    @BindView(R.id.tv_status) TextView mStatus;
    @BindView(R.id.bt_refund) Button mRefund;

    private String order_no;
    /**
     * Same text as the price label shows, so the prompt and orderRefund use one value; null until
     * showData has run.
     */
    private String amount;
    /**
     * Starts at 0, so a refund tap before showData runs only shows the toast.
     */
    private int canRefund;//1：允许退款 0：不允许退款
    private OrderDetailPresenter presenter;
    /**
     * The open refund prompt, if any; cleared once the prompt is answered or the activity is
     * destroyed.
     */
    private Dialog dialog;


    public static void startInstance(Activity context, String orderNo) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(ORDER_NO, orderNo);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        initView();
        Intent intent = getIntent();
        // With no intent there is no order number to load, so the screen closes without creating a
        // presenter.
        if (intent == null) {
            finish();
        } else {
            // Passed to the presenter as read, and later reused unchanged for the refund call.
            order_no = intent.getStringExtra(ORDER_NO);
            presenter = new OrderDetailPresenter(this);
            presenter.getOrderDetail(order_no);
        }
    }

    private void initView() {
        commonTitleText.setText("流水详情");
    }


    @OnClick({R.id.bt_refund, R.id.back_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;

            case R.id.bt_refund:

                if (canRefund == 1) {
                    // The prompt quotes the mobile text already on screen and the stored amount,
                    // so both reflect the last showData.
                    String msg = "确定要给" + mMobile.getText().toString().trim() + "支付帐号退款" + amount + "元么？确认后，将不可返还。";
                    dialog = DialogUtil.createTipDialog(this, msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the confirm button starts the refund; any other button wired to
                            // this listener just closes the prompt.
                            if (v.getId() == R.id.tip_comfirm) {
                                presenter.orderRefund(order_no, amount);
                            }
                            dialog.dismiss();
                            // Cleared after dismissing so onDestroy does not dismiss the same
                            // prompt again.
                            dialog = null;
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(this, "当前订单不可以退款", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void showData(ObjModeBean objModeBean) {
        try {
            if (objModeBean != null) {
                // The cast expects an OrderDetail. Any exception in this block, a failed cast
                // included, is only printed and leaves the views as they were.
                OrderDetail orderDetail = (OrderDetail) objModeBean.getData();
                if (orderDetail != null) {
                    mMobile.setText(Util.mobileFormat(orderDetail.getUsermobile()));
                    // Kept as its String.valueOf text so the price label, the refund prompt and
                    // orderRefund all share the exact same value.
                    amount = String.valueOf(orderDetail.getAmount());
                    mPrice.setText("￥ " + amount);
                    mPayTime.setText(orderDetail.getPaytime());
                    mOrderNo.setText(orderDetail.getOrder_no());
                    // Codes 2, 6 and 0 map to paid, refunded and unpaid; any other code leaves the
                    // label's earlier text in place.
                    if (orderDetail.getStatus() == 2) {
                        mStatus.setText("已付款");
                    } else if (orderDetail.getStatus() == 6) {
                        mStatus.setText("已退款");
                    } else if (orderDetail.getStatus() == 0) {
                        mStatus.setText("未付款");
                    }
                    //1：允许退款 0：不允许退款
                    canRefund = orderDetail.getCan_refund();
                    // The button shows only when canRefund is 1; for any other value GONE removes
                    // it from the layout.
                    mRefund.setVisibility(canRefund == 1 ? View.VISIBLE : View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadDataOKWithCode(int requestCode, ObjModeBean objModeBean) {

    }

    @Override
    public void loadDataFailureWithCode(int requestCode, String failureMsg) {
        // Failures only produce a toast; views and stored values keep whatever they held before.
        Util.showToast(this, failureMsg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        // A refund prompt still open is closed with the screen.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
