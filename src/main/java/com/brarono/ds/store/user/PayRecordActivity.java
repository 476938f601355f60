/*
 * Lists payment records page by page for a date range, with a total amount, pull-to-refresh,
 * load-more and a range picker. onCreate creates PayRecordPresenter, sets up the list and loads
 * page 1 for the default range. Every load goes through getData, using the shared pageIndex,
 * pageSize, dateStart and dateEnd. Replies arrive in showData, which resets or appends dataList
 * and advances pageIndex, or in loadDataFailureWithCode. Picking a new range in the popup or the
 * custom picker resets pageIndex to 1 before reloading, so the new range's rows replace the old
 * list.
 */
package com.brarono.ds.store.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarono.ds.store.R;
import com.brarono.ds.store.bean.PayRecord;
import com.brarono.ds.store.presenter.PayRecordPresenter;
import com.brarono.ds.store.uiadpter.PayRecordAdapter;
import com.brarono.ds.store.util.DateUtil;
import com.brarono.ds.store.util.DialogUtil;
import com.brarono.ds.store.util.TranSlucentActivity;
import com.brarono.ds.store.util.Util;
import com.brarono.ds.store.util.bean.IObjModeView;
import com.brarono.ds.store.util.bean.ObjModeBean;
import com.brarono.ds.store.widget.date_sel.DoubleTimeSelectDialog;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PayRecordActivity extends TranSlucentActivity implements IObjModeView,SuperRecyclerView.LoadingListener, SuperBaseAdapter.OnItemClickListener {
    @BindView(R.id.common_title_text) TextView commonTitleText;
    @BindView(R.id.tv_order_price) TextView mOrderPrice;
    @BindView(R.id.tv_sel_date) TextView mSelDate;
    @BindView(R.id.rcy_view) SuperRecyclerView rcyView;
    @BindView(R.id.fr_loading) FrameLayout frLoading;
    @BindView(R.id.tip_pic) ImageView tipPic;
    @BindView(R.id.tv_tip) TextView tvTip;
    @BindView(R.id.rl_empty) RelativeLayout rlEmpty;

    private PopupWindow popupWindow;
    /**
     * Range bounds sent with every page request; initData and the all option start the range at
     * "2018-05-01".
     */
    private String dateStart;
    private String dateEnd;
    /**
     * Id of the last chosen popup option, 0 until the first choice; handed to the popup builder
     * each time it opens.
     */
    private int lastSelectIndex;

    private PayRecordAdapter adapter;
    private List<PayRecord.ListBean> dataList = new ArrayList<>();
    /**
     * Next page to request. A value of 1 means a fresh load that replaces dataList, and showData
     * adds 1 after each non-empty page.
     */
    private int pageIndex = 1;
    /**
     * A first page shorter than this marks the list as having no more pages.
     */
    private int pageSize = 50;

    private PayRecordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_record);
        ButterKnife.bind(this);
        presenter = new PayRecordPresenter(this);
        initView();
        initData();
    }

    private void initData() {
        dateStart = "2018-05-01";
        dateEnd = DateUtil.getInstance().getDate(System.currentTimeMillis());
        mSelDate.setText("<全部>");
        // true shows the full-screen loading overlay; refresh and load-more pass false because the
        // list shows its own progress.
        getData(true);
    }

    private void initView() {
        commonTitleText.setText(getResources().getString(R.string.pay_record));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcyView.setLayoutManager(layoutManager);

        enableRcyRefresh(true);
        rcyView.setLoadingListener(this);
        rcyView.setRefreshProgressStyle(23);
        rcyView.setLoadingMoreProgressStyle(17);
        // The same dataList instance is later changed in place and followed by
        // notifyDataSetChanged, never replaced.
        adapter = new PayRecordAdapter(this, dataList);
        adapter.setOnItemClickListener(this);
        rcyView.setAdapter(adapter);
    }

    private void enableRcyRefresh(boolean enable) {
        rcyView.setRefreshEnabled(enable);
        rcyView.setLoadMoreEnabled(enable);
    }

    @OnClick({R.id.back_img, R.id.tv_search})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.tv_search:
                showPopupWindow(view);
                break;
        }
    }

    private void showPopupWindow(View view) {

        // 0 means nothing has been chosen yet, so the popup opens with the all option as current.
        if (lastSelectIndex == 0) {
            lastSelectIndex = R.id.rb_all;
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rb_month:
                        dateEnd = DateUtil.getInstance().getDate(System.currentTimeMillis());
                        // The month start keeps the first two dash-separated parts of today's date
                        // and appends "-01".
                        String[] tempTime = dateEnd.split("-");
                        dateStart = tempTime[0] + "-" + tempTime[1] + "-01";
                        break;
                    case R.id.rb_year:
                        dateStart = DateUtil.getInstance().getCurrentYearFirst();
                        dateEnd = DateUtil.getInstance().getDate(System.currentTimeMillis());
                        break;
                    case R.id.rb_all:
                        dateStart = "2018-05-01";
                        dateEnd = DateUtil.getInstance().getDate(System.currentTimeMillis());
                        break;
                }
                // The custom option loads nothing here; showCustomTimePicker sets the range and
                // reloads when the picker finishes.
                if (v.getId() == R.id.rb_other) {
                    showCustomTimePicker();
                }else {
                    if (v.getId() == R.id.rb_all) {
                        mSelDate.setText("<全部>");
                    }else{
                        // Other preset options show the range with each dash turned into a slash,
                        // between angle brackets and joined by a tilde.
                        mSelDate.setText("<" + dateStart.replace("-", "/") + "~" + dateEnd.replace("-", "/") + ">");
                    }
                    enableRcyRefresh(true);
                    // Paging restarts at 1 so showData clears the old range's rows before adding
                    // the new ones.
                    pageIndex = 1;
                    getData(true);
                }

                // Recorded for the custom option too, before the picker has reported a range.
                lastSelectIndex = v.getId();
                popupWindow.dismiss();
                // Nulled after dismissal; each tv_search tap builds a fresh popup.
                popupWindow = null;
            }
        };
        popupWindow = DialogUtil.createPayRecordSelectDatePop(this,lastSelectIndex, listener);
        popupWindow.showAsDropDown(view, 0, 0);
    }

    private void showCustomTimePicker() {
        String beginDeadTime = "2018-01-01";
        String defaultWeekBegin = "2018-01-01";
        String defaultWeekEnd = DateUtil.getInstance().getDate(System.currentTimeMillis());
        DoubleTimeSelectDialog dialog = new DoubleTimeSelectDialog(this, beginDeadTime, defaultWeekBegin, defaultWeekEnd);
        dialog.setOnDateSelectFinished(new DoubleTimeSelectDialog.OnDateSelectFinished() {
            @Override
            public void onSelectFinished(String startTime, String endTime) {
                // The label changes only when both times are non-empty, but the range update and
                // the reload below run either way.
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    mSelDate.setText("< " + startTime.replace("-", "/") + "~" + endTime.replace("-", "/") + ">");
                }
                enableRcyRefresh(true);
                pageIndex = 1;
                dateStart = startTime;
                dateEnd = endTime;
                getData(true);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        if (!dialog.isShowing()) {
            dialog.recoverButtonState();
            dialog.show();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1, so showData replaces the list; false keeps the
        // overlay hidden.
        pageIndex = 1;
        getData(false);
    }

    @Override
    public void onLoadMore() {
        // pageIndex already points to the next page after each successful load
        getData(false);
    }

    @Override/*item点击事件*/
    public void onItemClick(View v, Object data, int pos) {
        if (dataList != null && !dataList.isEmpty()) {
            // pos indexes dataList; the record's mrid is passed as text to the detail screen.
            PayRecordDetailActivity.startInstance(this,String.valueOf(dataList.get(pos).getMrid()));
        }
    }

    private void getData(boolean show) {
        if (show) {
            frLoading.setVisibility(View.VISIBLE);
        }
        // All four values are read at call time, so callers must set pageIndex and the range
        // first.
        presenter.getOrderRemitList(pageIndex,pageSize,dateStart,dateEnd);
    }

    @Override
    public void showData(ObjModeBean objModeBean) {
        // Both the refresh and load-more indicators are finished on any reply, whichever of them
        // started the load.
        frLoading.setVisibility(View.GONE);
        //完成刷新事件
        if (rcyView != null) {
            rcyView.completeRefresh();
            rcyView.completeLoadMore();
        }
        if (objModeBean != null) {
            List<PayRecord.ListBean> tempList = null;
            try {
                // Only ClassCastException is caught. On it tempList stays null, and the reply is
                // then handled like an empty page.
                PayRecord payRecord = (PayRecord)objModeBean.getData();
                // Rounded half-up to cents, e.g. 12.25 shows as 12.25 and 12.5 as 12.5.
                double totalAmount = BigDecimal.valueOf(payRecord.getTotal_amount())
                        .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                mOrderPrice.setText("￥" + String.valueOf(totalAmount));
                tempList = payRecord.getList();
            }catch (ClassCastException e){
                e.printStackTrace();
            }

            if (tempList != null && tempList.size() > 0) {
                rlEmpty.setVisibility(View.GONE);

                // Example: with pageSize 50, a first page of 30 rows clears the old rows, sets
                // no-more, and leaves pageIndex at 2.
                if (pageIndex == 1) {
                    dataList.clear();
                    if (tempList.size() < pageSize) {
                        rcyView.setNoMore(true);
                    }
                }
                // pageIndex moves on only after a non-empty page; an empty reply leaves it
                // unchanged.
                pageIndex += 1;
                dataList.addAll(tempList);
                adapter.notifyDataSetChanged();

            }else{
                //数据为空
                if (pageIndex == 1) {
                    //当数据为空时候
                    dataList.clear();
                    // An empty first page clears the rows and shows rlEmpty; an empty later page
                    // only marks the end of the list.
                    adapter.notifyDataSetChanged();
                    rlEmpty.setVisibility(View.VISIBLE);
                }else{
                    //当前已经没有数据了
                    rcyView.setNoMore(true);
                }
            }
        }
    }

    @Override
    public void loadDataOKWithCode(int requestCode, ObjModeBean objModeBean) {

    }

    @Override
    public void loadDataFailureWithCode(int requestCode, String failureMsg) {
        frLoading.setVisibility(View.GONE);

        //完成刷新事件
        if (rcyView != null) {
            rcyView.completeRefresh();
            rcyView.completeLoadMore();
        }
        //如果是第一页并且数据为空时候显示
        if (pageIndex == 1 && dataList.size() <= 0) {
            // On a failure with no rows on page 1, rlEmpty becomes the list's empty view; any
            // existing rows stay as they are.
            rcyView.setEmptyView(rlEmpty);
        }
        // Also closes any dialog held by DialogUtil's shared instance before showing the failure
        // toast.
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(this, failureMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
