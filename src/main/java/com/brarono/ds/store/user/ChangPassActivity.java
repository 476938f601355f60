/*
 * Lets the signed-in user change the login password. A submit tap trims the three inputs and
 * requires the two new entries to match. It then sends userid, old_password and new_password to
 * ChangPasswordPresenter, which reports back through the IObjModeView callbacks. On a success code
 * the new password is written onto the stored user row and the screen closes; failures show the
 * server's message as a toast.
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
import com.brarono.ds.store.presenter.ChangPasswordPresenter;
import com.brarono.ds.store.util.TranSlucentActivity;
import com.brarono.ds.store.util.Util;
import com.brarono.ds.store.util.bean.IObjModeView;
import com.brarono.ds.store.util.bean.ObjModeBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改登录密码：原密码、新密码、再次输入新密码
 */
public class ChangPassActivity extends TranSlucentActivity implements IObjModeView {
    @BindView(R.id.common_title_text) TextView commonTitleText;
    @BindView(R.id.et_old_pass) EditText etOldPass;
    @BindView(R.id.et_new_pass) EditText etNewPass;
    @BindView(R.id.et_re_pass) EditText etRePass;

    private ChangPasswordPresenter presenter;
    /**
     * Captured at submit time because showData runs later and must save exactly the value that was
     * sent, not whatever the field holds by then.
     */
    private String newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_pass);
        // Binding must come before the title is set, since commonTitleText is null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        commonTitleText.setText("修改密码");
        presenter = new ChangPasswordPresenter(this);
    }

    @OnClick({R.id.back_img, R.id.bt_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // The keyboard is closed before going back so it does not stay open over the
                // previous screen.
                Util.closeInput(this);
                onBackPressed();
                break;
            case R.id.bt_submit:
                // Both entries are trimmed before the comparison, so "abc " and "abc" count as the
                // same; two empty entries also match and are left to the server.
                newPassword = etNewPass.getText().toString().trim();
                // 两次输入的新密码必须一致，其余由服务器判断
                if (!newPassword.equals(etRePass.getText().toString().trim())) {
                    Util.showToast(this, "两次输入的新密码不一致");
                    return;
                }
                // Key names are what the presenter forwards; userid comes from the current user
                // held by Util, so this screen assumes someone is logged in.
                Map<String, String> map = new HashMap<>();
                map.put("userid", Util.getCurrentUser().getUserid());
                map.put("old_password", etOldPass.getText().toString().trim());
                map.put("new_password", newPassword);
                presenter.changePassword(map);
                break;
        }
    }

    @Override
    public void showData(ObjModeBean objModeBean) {
        // "0".equals is null-safe, so a response with no code is treated like a failure and the
        // screen stays open.
        if (objModeBean != null && "0".equals(objModeBean.getCode())) {
            // 保存新密码，下次启动自动登录用
            SignInfo signInfo = Util.getCurrentUser();
            signInfo.setPassword(newPassword);
            // save() writes the whole current user row through LitePal, so only the password field
            // changes in the database.
            signInfo.save();
            Util.showToast(this, "密码修改成功");
            finish();
        }
    }

    @Override
    public void loadDataOKWithCode(int code, ObjModeBean objModeBean) {

    }

    @Override
    public void loadDataFailureWithCode(int code, String msg) {
        Util.showToast(this, msg);
    }

    /**
     * Detaching after super lets the presenter stop calling back into a destroyed activity when a
     * request finishes late.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
