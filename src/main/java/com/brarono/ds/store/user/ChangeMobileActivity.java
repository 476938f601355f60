/*
 * Lets the signed-in user move the account to a new mobile number in two steps driven by
 * ChangeMobilePresenter. The get-code tap sends the trimmed number in the mobile field to request
 * a verification code. The submit tap passes the current user, the old and new numbers, the code
 * and the login password. Results come back through IObjModeView: a success code saves the new
 * number on the stored user row and closes the screen.
 */
package com.brarono.ds.store.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarono.ds.store.R;
import com.brarono.ds.store.bean.SignInfo;
import com.brarono.ds.store.presenter.ChangeMobilePresenter;
import com.brarono.ds.store.util.TranSlucentActivity;
import com.brarono.ds.store.util.Util;
import com.brarono.ds.store.util.bean.IObjModeView;
import com.brarono.ds.store.util.bean.ObjModeBean;

/**
 * 修改手机号：新手机号收验证码，再用验证码和登录密码确认
 */
public class ChangeMobileActivity extends TranSlucentActivity implements IObjModeView {
    @BindView(R.id.common_title_text) TextView commonTitleText;
    @BindView(R.id.et_mobile) EditText etMobile;
    @BindView(R.id.et_code) EditText etCode;
    @BindView(R.id.et_password) EditText etPassword;

    private ChangeMobilePresenter presenter;
    /**
     * Kept from the submit tap so showData saves the number that was sent, even if the field was
     * edited while the request was running.
     */
    private String newMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);
        ButterKnife.bind(this);
        commonTitleText.setText("修改手机号");
        presenter = new ChangeMobilePresenter(this);
    }

    @OnClick({R.id.back_img, R.id.tv_get_code, R.id.bt_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                Util.closeInput(this);
                onBackPressed();
                break;
            case R.id.tv_get_code:
                // No format check is made here, so an empty or short number goes to the presenter
                // as typed, after trimming.
                presenter.getAuthCode(etMobile.getText().toString().trim());
                break;
            case R.id.bt_submit:
                newMobile = etMobile.getText().toString().trim();
                // The old number is read from the stored row before any change, so it still holds
                // the number currently on the account.
                SignInfo signInfo = Util.getCurrentUser();
                presenter.changeMobile(signInfo, signInfo.getMobile(), newMobile,
                        etCode.getText().toString().trim(), etPassword.getText().toString().trim());
                break;
        }
    }

    @Override
    public void showData(ObjModeBean objModeBean) {
        // A null response or a non-"0" code leaves the row unchanged and the screen open.
        if (objModeBean != null && "0".equals(objModeBean.getCode())) {
            // 保存新手机号，下次启动自动登录用
            SignInfo signInfo = Util.getCurrentUser();
            signInfo.setMobile(newMobile);
            // Only the mobile field changes; save() writes the row back through LitePal with every
            // other field as loaded.
            signInfo.save();
            Util.showToast(this, "手机号修改成功");
            finish();
        }
    }

    /**
     * 1：验证码已发送
     */
    @Override
    public void loadDataOKWithCode(int code, ObjModeBean objModeBean) {
        // Other success codes are ignored here, so only the code request gives feedback on this
        // path.
        if (code == 1) {
            Util.showToast(this, "验证码已发送");
        }
    }

    /**
     * 1001：修改失败，1002：获取验证码失败；都显示服务器的提示
     */
    @Override
    public void loadDataFailureWithCode(int code, String msg) {
        Util.showToast(this, msg);
    }

    /**
     * Detaching stops late presenter callbacks from touching views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
