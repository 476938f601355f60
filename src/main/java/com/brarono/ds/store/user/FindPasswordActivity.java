/*
 * Resets a forgotten password without a login. Get-code sends the trimmed mobile number so a
 * verification code can be requested; confirm sends that number together with the code and the new
 * password through FindPasswordPresenter. The result arrives through the IObjModeView callbacks. A
 * "0" code shows a success toast and finishes, which returns to the screen that opened this one;
 * failures show the server message.
 */
package com.brarono.ds.store.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarono.ds.store.R;
import com.brarono.ds.store.presenter.FindPasswordPresenter;
import com.brarono.ds.store.util.TranSlucentActivity;
import com.brarono.ds.store.util.Util;
import com.brarono.ds.store.util.bean.IObjModeView;
import com.brarono.ds.store.util.bean.ObjModeBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码：手机号收验证码，验证码和新密码重置，成功后回到登录
 */
public class FindPasswordActivity extends TranSlucentActivity implements IObjModeView {
    @BindView(R.id.et_mobile) EditText mMobile;
    @BindView(R.id.et_code) EditText mCode;
    @BindView(R.id.et_password) EditText mPassword;

    private FindPasswordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        ButterKnife.bind(this);
        presenter = new FindPasswordPresenter(this);
    }

    @OnClick({R.id.back_img, R.id.bt_get_code, R.id.bt_confirm})
    public void onClick(View view) {
        // Read on every tap, so both request branches use the field's current trimmed value; for
        // example " 123 " is sent as "123".
        String mobile = mMobile.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.bt_get_code:
                map.put("mobile", mobile);
                presenter.getAuthCode(map);
                break;
            // The confirm map repeats the mobile key, so the number can be edited between the two
            // taps and confirm uses whatever is in the field now.
            case R.id.bt_confirm:
                String code = mCode.getText().toString().trim();
                String password = mPassword.getText().toString().trim();
                map.put("mobile", mobile);
                map.put("valid_code", code);
                map.put("password", password);
                presenter.findPassword(map);
                break;
            default:
                break;
        }
    }

    /**
     * A response with a null or non-"0" code does nothing here, so the user stays on the form and
     * can retry.
     */
    @Override
    public void showData(ObjModeBean objModeBean) {
        // 重置成功，回到登录
        if (objModeBean != null && "0".equals(objModeBean.getCode())) {
            Util.showToast(this, getString(R.string.login_find_ok));
            finish();
        }
    }

    /**
     * Other success codes carry no action on this screen.
     */
    @Override
    public void loadDataOKWithCode(int requestCode, ObjModeBean objModeBean) {
        // 1：验证码已发送
        if (requestCode == 1) {
            Util.showToast(this, getString(R.string.login_code_sent));
        }
    }

    @Override
    public void loadDataFailureWithCode(int requestCode, String failureMsg) {
        // 1001 重置失败，1002 验证码发送失败
        Util.showToast(this, failureMsg);
    }

    /**
     * Detaching after super stops a late response from calling back into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
