/*
 * Shows a merchant's details: a banner of store pictures, a logo, contact data, a rate, bank
 * account data and a type. onCreate binds the views, pads the title bar for the status bar, and
 * asks a StoreInfoDetailPresenter built with this activity to load the details. The presenter
 * answers through the IObjModeView methods: showData fills the views, and it builds the banner
 * only when pictures exist. onDestroy detaches the presenter and stops the banner's paging.
 */
package com.brarono.ds.store.user;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brarono.ds.store.R;
import com.brarono.ds.store.bean.AdverBean;
import com.brarono.ds.store.bean.StoreDetailBean;
import com.brarono.ds.store.presenter.StoreInfoDetailPresenter;
import com.brarono.ds.store.util.DisplayUtil;
import com.brarono.ds.store.util.FrescoUtil;
import com.brarono.ds.store.util.MyLogUtil;
import com.brarono.ds.store.util.StatusBarUtil;
import com.brarono.ds.store.util.UploadImgUtil;
import com.brarono.ds.store.util.Util;
import com.brarono.ds.store.util.bean.IObjModeView;
import com.brarono.ds.store.util.bean.ObjModeBean;
import com.brarono.ds.store.widget.cbanner.CBViewHolderCreator;
import com.brarono.ds.store.widget.cbanner.CBonItemClickListener;
import com.brarono.ds.store.widget.cbanner.ConvenientBanner;
import com.brarono.ds.store.widget.cbanner.PosterHolderView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StoreInfoDetailActivity extends FragmentActivity implements IObjModeView {

    @BindView(R.id.title_head)
    RelativeLayout titleHead;
    @BindView(R.id.common_title_text)
    TextView commonTitleText;
    @BindView(R.id.sdv_pic)
    SimpleDraweeView sdvPic;
    @BindView(R.id.cb_banner)
    ConvenientBanner cbBanner;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.txt_conn)
    TextView txtConn;
    @BindView(R.id.txt_mobile)
    TextView txtMobile;
    @BindView(R.id.txt_per)
    TextView txtPer;
    @BindView(R.id.txt_pay)
    TextView txtPay;
    @BindView(R.id.txt_bank_num)
    TextView txtBankNum;
    @BindView(R.id.txt_bank_per)
    TextView txtBankPer;
    @BindView(R.id.txt_bank_name)
    TextView txtBankName;
    @BindView(R.id.txt_bank_city)
    TextView txtBankCity;

    @BindView(R.id.txt_type)
    TextView txtType;

    /**
     * Banner entries, rebuilt from getPics on each accepted showData and handed to the banner in
     * iniCb.
     */
    private List<AdverBean> cbList;
    private StoreInfoDetailPresenter presenter;


    public final int REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    public final int REQUEST_CAMERA = 2;

    /**
     * Relative form of the logo path, set in showData when a logo is present.
     */
    private String mLogoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_info_new);
        ButterKnife.bind(this);
        // This needs titleHead to be bound, so it runs after ButterKnife.bind.
        StatusBarUtil.setTitlePaddingStatusBar(this, titleHead);
        initView();
        initData();
    }

    private void initView() {
        titleHead.setBackground(null);
        commonTitleText.setText("商家信息");
    }

    private void initData() {
        presenter = new StoreInfoDetailPresenter(this);
        presenter.getMerchantDetails();
    }

    /**
     * Sets up manual and automatic paging every 2000 ms with looping, then builds one
     * PosterHolderView page per cbList entry; it runs only after cbList has been filled with at
     * least one entry.
     */
    private void iniCb() {
        cbBanner.setManualPageable(true);
        cbBanner.setPointViewVisible(false);
        cbBanner.startTurning(2000);
        cbBanner.setCanLoop(true);

        cbBanner.setPages(new CBViewHolderCreator<PosterHolderView>() {
            @Override
            public PosterHolderView createHolder() {
                return new PosterHolderView();
            }
        }, cbList).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        //设置点击监听事件
        cbBanner.setOnItemClickListener(new CBonItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // An item click only logs its position.
                MyLogUtil.e("pos==" + position);

            }
        });
    }

    @OnClick(R.id.back_img)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // 隐藏软键盘
                Util.closeInput(this);
                this.onBackPressed();
                break;
        }
    }

    @Override
    public void showData(ObjModeBean objModeBean) {
        // Accepts only a non-null bean whose code is the string "0" and whose data is a
        // StoreDetailBean; in any other case the failure toast is shown.
        if (objModeBean != null && objModeBean.getCode().equals("0") && objModeBean.getData() instanceof StoreDetailBean) {
            final StoreDetailBean storeDetailBean = (StoreDetailBean) objModeBean.getData();
            List<String> strList = storeDetailBean.getPics();
            // A missing or empty picture list leaves the banner as it was and keeps any earlier
            // cbList.
            if (strList != null && !strList.isEmpty()) {
                cbList = new ArrayList<>();
                for (String imgUrl :
                        strList) {
                    AdverBean adverBean = new AdverBean();
                    // Each picture path is turned into a full image URL by UploadImgUtil before it
                    // is wrapped in an AdverBean.
                    adverBean.setAdvUrl(UploadImgUtil.getInstance(this).getImgUrl(imgUrl));
                    cbList.add(adverBean);
                }
                iniCb();
            }
            // Without a logo, the image view keeps what it showed; with one, the full URL goes
            // through getAliImageSmall with 80 dp, converted by dip2px, as the width and height.
            if (!TextUtils.isEmpty(storeDetailBean.getLogo())) {
                mLogoUrl = UploadImgUtil.getInstance(this).getRelativeUrl(storeDetailBean.getLogo());
                FrescoUtil.setImageUrl(sdvPic, Util.getAliImageSmall(
                        UploadImgUtil.getInstance(this).getImgUrl(storeDetailBean.getLogo()), DisplayUtil.getInstance().dip2px(this, 80.0f), DisplayUtil.getInstance().dip2px(this, 80.0f)));
            }
            tvName.setText(storeDetailBean.getName());
            tvAddr.setText(storeDetailBean.getAddress());
            txtConn.setText(storeDetailBean.getContact());
            txtMobile.setText(storeDetailBean.getMobile());
            // p_rate is a fraction, taken as it reads and truncated to whole percent. For example,
            // 0.125 shows as 12%, and 0.29 as 29%.
            txtPer.setText(BigDecimal.valueOf(storeDetailBean.getP_rate()).movePointRight(2).intValue() + "%");
            // The bank number goes through Util.bankCardFormat, as on the settlement detail
            // screen.
            txtBankNum.setText(Util.bankCardFormat(storeDetailBean.getBank_no()));
            txtBankPer.setText(storeDetailBean.getBank_user());
            txtBankName.setText(storeDetailBean.getBank_name());
            txtType.setText(storeDetailBean.getTypeName());
        }else
            Util.showToast(this, "获取信息失败！");
    }

    @Override
    public void loadDataOKWithCode(int optionCode, ObjModeBean objModeBean) {

    }

    @Override
    public void loadDataFailureWithCode(int optionCode, String msg) {
        // A failure reported by the presenter shows its message as a toast.
        Util.showToast(this, msg);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only if initData ran; stopTurning below runs whether or not iniCb
        // ever started the banner.
        if (presenter != null) {
            presenter.detachView();
        }
        cbBanner.stopTurning();
    }
}
