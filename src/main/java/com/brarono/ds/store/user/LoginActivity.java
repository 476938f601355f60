/*
 * Signs a merchant in with mobile number and password through LoginPresenter and the IObjModeView
 * callbacks. The login tap records the typed password and starts the request. A reply with code
 * "0" whose data is a SignInfo is passed with that password to Util.saveLoginUser, then the main
 * screen opens and this one finishes. The forgot-password text opens FindPasswordActivity on top,
 * so backing out returns here.
 */
package com.brarono.ds.store.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarono.ds.store.MainActivity;
import com.brarono.ds.store.R;
import com.brarono.ds.store.bean.SignInfo;
import com.brarono.ds.store.presenter.LoginPresenter;
import com.brarono.ds.store.util.TranSlucentActivity;
import com.brarono.ds.store.util.Util;
import com.brarono.ds.store.util.bean.IObjModeView;
import com.brarono.ds.store.util.bean.ObjModeBean;

/**
 * 登录：手机号和密码，成功后保存用户（下次启动自动登录）并进入首页
 */
public class LoginActivity extends TranSlucentActivity implements IObjModeView {
    @BindView(R.id.et_mobile) EditText mMobile;
    @BindView(R.id.et_password) EditText mPassword;

    private LoginPresenter presenter;
    /**
     * 输入的密码，登录成功后保存
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        presenter = new LoginPresenter(this);
    }

    @OnClick({R.id.bt_login, R.id.tv_forget})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                String mobile = mMobile.getText().toString().trim();
                // Stored in the field because the reply arrives in showData later and must save
                // the same password that was used to log in.
                password = mPassword.getText().toString().trim();
                presenter.login(mobile, password);
                break;
            case R.id.tv_forget:
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void showData(ObjModeBean objModeBean) {
        // The instanceof check also rejects null data, so a success code without a user object
        // does nothing.
        if (objModeBean != null && "0".equals(objModeBean.getCode()) && objModeBean.getData() instanceof SignInfo) {
            // 与 SplashActivity.showData 一样保存，密码为输入的密码
            Util.saveLoginUser((SignInfo) objModeBean.getData(), password);
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes login from the back stack, so back on the main screen does not
            // return here.
            finish();
        }
    }

    @Override
    public void loadDataOKWithCode(int requestCode, ObjModeBean objModeBean) {

    }

    @Override
    public void loadDataFailureWithCode(int requestCode, String failureMsg) {
        Util.showToast(this, failureMsg);
    }

    /**
     * Detaching stops a slow login reply from calling into an activity that no longer exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
