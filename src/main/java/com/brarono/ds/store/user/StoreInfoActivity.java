/*
 * On creation, reads the logged-in SignInfo from the local database, sets the voice switch from
 * its stored flag and asks StoreInfoPresenter for the merchant's profile. showData then fills in
 * the name, real name, mobile and logo from the returned StoreInfo. onClick routes each entry to
 * its screen, saves the voice switch to the same SignInfo row and runs the sign out. The SignInfo
 * row is the shared state: this class writes voiceOn and isUse, and Util.getCurrentUser selects
 * the row by isUse.
 */
package com.brarono.ds.store.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brarono.ds.store.MyApplication;
import com.brarono.ds.store.R;
import com.brarono.ds.store.StoreService;
import com.brarono.ds.store.bean.SignInfo;
import com.brarono.ds.store.bean.StoreInfo;
import com.brarono.ds.store.presenter.StoreInfoPresenter;
import com.brarono.ds.store.util.DisplayUtil;
import com.brarono.ds.store.util.FrescoUtil;
import com.brarono.ds.store.util.TranSlucentActivity;
import com.brarono.ds.store.util.UploadImgUtil;
import com.brarono.ds.store.util.Util;
import com.brarono.ds.store.util.bean.IObjModeView;
import com.brarono.ds.store.util.bean.ObjModeBean;

/**
 * 个人信息：商户的名称、姓名、手机号和头像，商户中心各入口，收款语音开关和退出登录
 */
public class StoreInfoActivity extends TranSlucentActivity implements IObjModeView {
    @BindView(R.id.common_title_text) TextView commonTitleText;
    @BindView(R.id.sdv_logo) SimpleDraweeView sdvLogo;
    @BindView(R.id.tv_mer_name) TextView tvMerName;
    @BindView(R.id.tv_realname) TextView tvRealname;
    @BindView(R.id.tv_mobile) TextView tvMobile;
    @BindView(R.id.sw_voice) Switch swVoice;

    private StoreInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_info);
        ButterKnife.bind(this);
        commonTitleText.setText("个人信息");
        SignInfo signInfo = Util.getCurrentUser();
        // setChecked does not fire the click listener, so restoring the stored state here neither
        // saves nor starts the service.
        swVoice.setChecked(signInfo.getVoiceOn() == 1);
        presenter = new StoreInfoPresenter(this);
        // Needs a row with isUse 1; its merid identifies the merchant whose profile is loaded.
        presenter.getMerchantPresonInfo(signInfo.getMerid());
    }

    @OnClick({R.id.back_img, R.id.tv_store_detail, R.id.tv_pay_record, R.id.tv_qr, R.id.tv_change_pass,
            R.id.tv_change_mobile, R.id.sw_voice, R.id.bt_logout})
    public void onClick(View view) {
        // Every id listed in @OnClick needs a case here, or clicking that view does nothing.
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.tv_store_detail:
                startActivity(new Intent(this, StoreInfoDetailActivity.class));
                break;
            case R.id.tv_pay_record:
                startActivity(new Intent(this, PayRecordActivity.class));
                break;
            case R.id.tv_qr:
                startActivity(new Intent(this, QrActivity.class));
                break;
            case R.id.tv_change_pass:
                startActivity(new Intent(this, ChangPassActivity.class));
                break;
            case R.id.tv_change_mobile:
                startActivity(new Intent(this, ChangeMobileActivity.class));
                break;
            case R.id.sw_voice:
                // 开关已切换：保存；打开时启动后台服务，关闭时服务播报前读到 voiceOn 为 0 就不再播报
                SignInfo signInfo = Util.getCurrentUser();
                // Stored as 1 for on and 0 for off, the same scale onCreate compares against.
                signInfo.setVoiceOn(swVoice.isChecked() ? 1 : 0);
                // Saved before startService, so the stored flag is already 1 when the service is
                // started.
                signInfo.save();
                if (swVoice.isChecked()) {
                    Intent intent = new Intent(this, StoreService.class);
                    // The intent carries StoreService.ACTION as its action.
                    intent.setAction(StoreService.ACTION);
                    startService(intent);
                }
                break;
            case R.id.bt_logout:
                logout();
                break;
        }
    }

    /**
     * 退出登录：当前用户不再使用，停止后台服务，关闭所有界面，回到登录
     */
    private void logout() {
        SignInfo signInfo = Util.getCurrentUser();
        // With isUse at 0, Util.getCurrentUser() no longer returns this row.
        signInfo.setIsUse(0);
        signInfo.save();
        stopService(new Intent(this, StoreService.class));
        MyApplication.exit();
        // The login screen is started only after MyApplication.exit() has run.
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void showData(ObjModeBean objModeBean) {
        // The instanceof test rejects null data and any other type, so a bad response changes
        // nothing.
        if (objModeBean != null && objModeBean.getData() instanceof StoreInfo) {
            StoreInfo storeInfo = (StoreInfo) objModeBean.getData();
            tvMerName.setText(storeInfo.getMer_name());
            tvRealname.setText(storeInfo.getRealname());
            tvMobile.setText(storeInfo.getMobile());
            // 头像与首页标题栏相同：80dp 的缩略图
            FrescoUtil.setImageUrl(sdvLogo, Util.getAliImageSmall(UploadImgUtil.getInstance(this).getImgUrl(
                    storeInfo.getLogo()), DisplayUtil.getInstance().dip2px(this, 80),
                    DisplayUtil.getInstance().dip2px(this, 80)));
        }
    }

    @Override
    public void loadDataOKWithCode(int code, ObjModeBean objModeBean) {

    }

    @Override
    public void loadDataFailureWithCode(int code, String msg) {
        Util.showToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
