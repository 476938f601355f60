/*
 * Shows a merchant's order list for a chosen date range, under a header that shrinks as the list
 * scrolls. onCreate binds the views, builds the presenter, registers for EventBus events, sets up
 * the list and header, then requests page 1 for today. Every reload goes through getData, which
 * passes pageIndex, pageSize and the dateStart/dateEnd pair to the presenter. showData and
 * loadDataFailureWithCode then stop the spinners and either fill the shared dataList or show an
 * empty state. Date changes, pull-to-refresh and OrderList events all reset pageIndex to 1 before
 * reloading, while load-more keeps the index that showData advanced.
 */
package com.brarono.ds.store;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brarono.ds.store.bean.OrderList;
import com.brarono.ds.store.bean.SignInfo;
import com.brarono.ds.store.presenter.MainPresenter;
import com.brarono.ds.store.uiadpter.OrderListAdapter;
import com.brarono.ds.store.user.OrderDetailActivity;
import com.brarono.ds.store.user.StoreInfoActivity;
import com.brarono.ds.store.util.DateUtil;
import com.brarono.ds.store.util.DialogUtil;
import com.brarono.ds.store.util.DisplayUtil;
import com.brarono.ds.store.util.FrescoUtil;
import com.brarono.ds.store.util.TranSlucentActivity;
import com.brarono.ds.store.util.UploadImgUtil;
import com.brarono.ds.store.util.Util;
import com.brarono.ds.store.util.bean.IObjModeView;
import com.brarono.ds.store.util.bean.ObjModeBean;
import com.brarono.ds.store.widget.date_sel.DoubleTimeSelectDialog;
import com.nineoldandroids.animation.IntEvaluator;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends TranSlucentActivity implements IObjModeView, SuperRecyclerView.LoadingListener,
        SuperBaseAdapter.OnItemClickListener {
    @BindView(R.id.rl_title)
    RelativeLayout mLayoutTitle;
    @BindView(R.id.sdv_head)
    SimpleDraweeView sdvHead;
    @BindView(R.id.tv_order_price)
    TextView mOrderPrice;
    @BindView(R.id.tv_sel_date)
    TextView mSelDate;
    @BindView(R.id.tv_title_name)
    TextView mMerName;
    @BindView(R.id.tv_title_phone)
    TextView mMerPhone;
    @BindView(R.id.rcy_view)
    SuperRecyclerView rcyView;
    @BindView(R.id.fr_loading)
    FrameLayout frLoading;
    @BindView(R.id.tip_pic)
    ImageView tipPic;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;

    /**
     * Built with this activity as its view in onCreate and detached in onDestroy.
     */
    private MainPresenter presenter;
    /**
     * The same list instance is given to the adapter, so showData changes it in place and then
     * calls notifyDataSetChanged; assigning a new list object here would leave the adapter showing
     * the old one.
     */
    private List<OrderList.ListBean> dataList = new ArrayList<>();
    private OrderListAdapter adapter;
    /**
     * One-based number of the next page to request; showData adds one after each non-empty page,
     * and every reload from the start sets it back to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 50;

    /**
     * Start and end of the range sent with each request, in the form DateUtil.getDate returns; for
     * a single day both hold the same value.
     */
    private String dateStart;
    private String dateEnd;

    /**
     * Set once the title height has been read; from then on scrollLength holds the full, expanded
     * header height that the scroll listener shrinks from.
     */
    private boolean measure;
    private int scrollLength;
    private PopupWindow popupWindow;
    /**
     * View id of the option chosen last in the date popup, passed back so the popup can mark it; 0
     * means none yet and is replaced by the today option.
     */
    private int lastSelectIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must be bound before initView and initData touch them, and the presenter must
        // exist before initData calls getData.
        ButterKnife.bind(this);
        presenter = new MainPresenter(this);
        // Paired with the unregister in onDestroy; without it onRefreshData would never receive
        // events.
        EventBus.getDefault().register(this);
        initView();
        initTitleHeight();
        initData();
    }

    private void initData() {
        // Today's date is used for both ends, so the first load covers a single day.
        dateStart = DateUtil.getInstance().getDate(System.currentTimeMillis());
        dateEnd = dateStart;
        mSelDate.setText("<今日>");
        getData(true);
    }

    //只有measure后才能获取到高度
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first focus gain is recorded: after scrolling the header is shorter, and
        // reading it again later would make scrollLength the collapsed height.
        if (hasFocus && !measure) {
            measure = true;
            scrollLength = mLayoutTitle.getHeight();
        }
    }

    private void initTitleHeight() {
        rcyView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Six dp in pixels, computed on the first scroll event because it needs a context.
            int padding;
            // Running scroll offset of the list; dy is subtracted, so scrolling down drives it
            // negative and its absolute value is the distance from the top.
            int totalDy = 0;
            // Kept from the last shrink step so the collapsed branch can set the height; it stays
            // null until the shrink branch has run once.
            RelativeLayout.LayoutParams viewParams;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scroll events before the header height is known are ignored and not added to
                // totalDy.
                if (!measure) {
                    return;
                }
                if (padding == 0) {
                    padding = DisplayUtil.getInstance().dip2px(recyclerView.getContext(), 6);
                }
                totalDy -= dy;
                int abs_y = Math.abs(totalDy);

                // While the list is within one header height of the top, height and avatar padding
                // follow the distance. Example with scrollLength 200 and padding 18: after 50 px,
                // percent is 0.75, height is 100 + 0.75 × 100 = 175, and padding is 18 − 0.75 × 18
                // = 4.5, truncated to 4.
                if (scrollLength - abs_y > 0) {
                    IntEvaluator evaluator = new IntEvaluator();
                    float percent = (float) (scrollLength - abs_y) / scrollLength;
                    if (percent <= 1){
                        int height = evaluator.evaluate(percent, scrollLength / 2, scrollLength);
                        viewParams = (RelativeLayout.LayoutParams) mLayoutTitle.getLayoutParams();
                        viewParams.height = height;
                        mLayoutTitle.requestLayout();
                        int tempPadding = evaluator.evaluate(percent, padding, 0);
                        sdvHead.setPadding(0, tempPadding, tempPadding, tempPadding);
                    }
                    mMerPhone.setVisibility(View.VISIBLE);
                } else {
                    if (viewParams != null) {
                        viewParams.height = scrollLength / 2;
                        mLayoutTitle.requestLayout();
                    }
                    mMerPhone.setVisibility(View.GONE);
                    sdvHead.setPadding(0, padding, padding, padding);
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcyView.setLayoutManager(layoutManager);
        // Pull-to-refresh and load-more are switched on together; every date change switches them
        // on again.
        enableRcyRefresh(true);
        rcyView.setLoadingListener(this);
        rcyView.setRefreshProgressStyle(23);
        rcyView.setLoadingMoreProgressStyle(17);
        adapter = new OrderListAdapter(this, dataList);
        adapter.setOnItemClickListener(this);
        rcyView.setAdapter(adapter);

        // The header shows the signed-in merchant's name, phone and logo, with the logo requested
        // at 80 dp square; with no current user the header keeps its layout defaults.
        SignInfo signInfo = Util.getCurrentUser();
        if (signInfo != null) {
            mMerName.setText(signInfo.getMer_name());
            mMerPhone.setText(signInfo.getMobile());
            FrescoUtil.setImageUrl(sdvHead, Util.getAliImageSmall(UploadImgUtil.getInstance(this).getImgUrl(
                    signInfo.getLogo()), DisplayUtil.getInstance().dip2px(this, 80),
                    DisplayUtil.getInstance().dip2px(this, 80)));
        }
    }

    private void enableRcyRefresh(boolean refresh){
        rcyView.setRefreshEnabled(refresh);
        rcyView.setLoadMoreEnabled(refresh);
    }
    @OnClick({R.id.rl_title, R.id.tv_search})
    void onViewClicked(View view) {
        // The title bar opens the store info screen and the search view opens the date range popup
        // below it.
        switch (view.getId()){
            case R.id.rl_title:
                Intent mIntent = new Intent(this, StoreInfoActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_search:
                showPopupWindow(view);
                break;
        }
    }

    private void showPopupWindow(View anchor){
        if (lastSelectIndex == 0) {
            lastSelectIndex = R.id.rb_today;
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each preset fills both ends of the range; the custom option leaves them
                // unchanged here and sets them in the picker callback.
                switch (v.getId()){
                    case R.id.rb_today:
                        dateStart = DateUtil.getInstance().getDate(System.currentTimeMillis());
                        dateEnd = dateStart;
                        break;
                    case R.id.rb_yesterday:
                        // Subtracting 24 × 60 × 60 × 1000 = 86,400,000 ms steps back one day; the
                        // product fits in an int.
                        dateStart = DateUtil.getInstance().getDate(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
                        dateEnd = dateStart;
                        break;
                    case R.id.rb_month:
                        dateEnd = DateUtil.getInstance().getDate(System.currentTimeMillis());
                        // Keeps the first two dash-separated parts of today's date and appends
                        // -01, so the range runs from the first of this month to today.
                        String[] tempTime = dateEnd.split("-");
                        dateStart = tempTime[0] + "-" + tempTime[1] + "-01";
                        break;
                    case R.id.rb_year:
                        dateStart = DateUtil.getInstance().getCurrentYearFirst();
                        dateEnd = DateUtil.getInstance().getDate(System.currentTimeMillis());
                        break;
                }

                // The custom option leaves the reload to the picker; presets relabel, reset to
                // page 1 and reload with the loading overlay.
                if (v.getId() == R.id.rb_other) {
                    showCustomTimePicker();
                } else {
                    if (v.getId() == R.id.rb_today) {
                        mSelDate.setText("<今日>");
                    } else if (v.getId() == R.id.rb_yesterday) {
                        mSelDate.setText("<昨日>");
                    } else {
                        // Dashes are swapped for slashes in both ends, and the range is shown as
                        // "<start~end>".
                        mSelDate.setText("<" + dateStart.replace("-", "/")
                                + "~" + dateEnd.replace("-", "/") + ">");
                    }
                    enableRcyRefresh(true);
                    pageIndex = 1;
                    getData(true);
                }
                // The id is stored even for the custom option, so the popup marks that choice next
                // time; the window is dropped after dismissal, and a new one is built each time
                // the popup opens.
                lastSelectIndex = v.getId();
                popupWindow.dismiss();
                popupWindow = null;
            }
        };

        popupWindow = DialogUtil.createSelectDatePop(this, lastSelectIndex, listener);
        popupWindow.showAsDropDown(anchor, 0, 0);
    }

    private void showCustomTimePicker() {
        String beginDeadTime = "2018-01-01";
        String defaultWeekBegin = "2018-01-01";
        String defaultWeekEnd = DateUtil.getInstance().getDate(System.currentTimeMillis());
        DoubleTimeSelectDialog dialog = new DoubleTimeSelectDialog(this, beginDeadTime,
                defaultWeekBegin, defaultWeekEnd);
        dialog.setOnDateSelectFinished(new DoubleTimeSelectDialog.OnDateSelectFinished() {
            @Override
            public void onSelectFinished(String startTime, String endTime) {
                // The label changes only when both dates are non-empty, but the range is stored
                // and reloaded in every case.
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    mSelDate.setText("< " + startTime.replace("-", "/")
                            + "~" + endTime.replace("-", "/") + ">");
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
    protected void onDestroy() {
        super.onDestroy();
        // Releases what onCreate set up: the presenter's view and the EventBus registration.
        if (presenter != null) {
            presenter.detachView();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showData(ObjModeBean objModeBean) {
        // Both refresh and load-more indicators are stopped, whichever one started the request.
        frLoading.setVisibility(View.GONE);
        if (rcyView != null) {
            rcyView.completeRefresh();
            rcyView.completeLoadMore();
        }
        if (objModeBean != null) {
            List<OrderList.ListBean> tempList = null;
            try {
                // If the payload is not an OrderList, the cast fails, the total keeps its old text
                // and tempList stays null, which the code below treats as an empty page.
                OrderList orderList = (OrderList) objModeBean.getData();
                // Rounded half-up to cents: 12.36 shows as 12.36, and 7 as 7.0.
                double amount = BigDecimal.valueOf(orderList.getTotal_amount()).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                mOrderPrice.setText("￥" + String.valueOf(amount));
                tempList = orderList.getList();
            } catch (ClassCastException e){
                e.printStackTrace();
            }
            if (tempList != null && tempList.size() > 0) {
                rlEmpty.setVisibility(View.GONE);
                // On page 1 the old rows are cleared first; a first page shorter than pageSize,
                // such as 30 of 50, means there is nothing more to load.
                if (pageIndex == 1) {
                    dataList.clear();
                    if (tempList.size() < pageSize){
                        rcyView.setNoMore(true);
                    }
                }
                // Each non-empty page moves pageIndex on, so a later load-more asks for the next
                // page; after a full first page of 50, the next request is for page 2.
                pageIndex++;
                dataList.addAll(tempList);
                adapter.notifyDataSetChanged();
            } else {
                // An empty first page clears the list and shows the empty view; an empty later
                // page only ends load-more.
                if (pageIndex == 1) {
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                    rlEmpty.setVisibility(View.VISIBLE);
                }else {
                    rcyView.setNoMore(true);
                }
            }
        }
    }

    @Override
    public void loadDataOKWithCode(int code, ObjModeBean objModeBean) {

    }

    @Override
    public void loadDataFailureWithCode(int code, String msg) {
        frLoading.setVisibility(View.GONE);
        if (rcyView != null) {
            rcyView.completeRefresh();
            rcyView.completeLoadMore();
        }
        // The empty view is attached only when a first-page request fails with no rows on screen;
        // otherwise the existing rows stay visible.
        if (pageIndex == 1 && dataList.size() <= 0){
            rcyView.setEmptyView(rlEmpty);
        }
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(this, msg);
    }

    @Override
    public void onRefresh() {
        // Reloads from page 1 without the full-screen overlay; the list's refresh indicator is
        // stopped in showData or the failure callback.
        pageIndex = 1;
        getData(false);
    }

    @Override
    public void onLoadMore() {
        // Requests the page at the current pageIndex, which showData has already moved past the
        // last page it appended.
        getData(false);
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        // position is used directly as an index into dataList.
        if (dataList == null || dataList.isEmpty()){
            return;
        }
        OrderDetailActivity.startInstance(this, dataList.get(position).getOrder_no());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(OrderList orderList){
        pageIndex = 1;
        getData(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 123 is handled here: if every permission is granted it goes on to
        // presenter.initBdTTs, and any denial offers to ask again through
        // presenter.initPermission.
        if (requestCode == 123) {
            boolean isAllGranted = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                presenter.initBdTTs();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("部分功能需要允许权限, 是否再次开启?")
                        .setTitle("提示")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.initPermission();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        }
    }

    private void getData(boolean show){
        // The overlay is shown only when show is true; pull-to-refresh, load-more and event
        // reloads pass false.
        if (show) {
            frLoading.setVisibility(View.VISIBLE);
        }
        presenter.getOrderList(pageIndex, pageSize, dateStart, dateEnd);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing the activity, so the
        // list and its state survive; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
