/*
 * Shows a splash screen that fades in, then sends the user either to the login screen or to the
 * main screen. With a network connection it first makes sure write-external-storage permission is
 * held and runs an update check. Whatever the update result, it then tries to log in automatically
 * with the stored user's mobile and password through SplashPresenter. Without a network it shows a
 * toast and goes straight to login. The presenter answers through showData or
 * loadDataFailureWithCode: a successful login saves the user and opens MainActivity, and any other
 * result sets the stored user's isUse to 0 and opens login.
 */
package com.brarono.ds.store;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.brarono.ds.store.bean.SignInfo;
import com.brarono.ds.store.presenter.SplashPresenter;
import com.brarono.ds.store.user.LoginActivity;
import com.brarono.ds.store.util.NetworkUitls;
import com.brarono.ds.store.util.StatusBarUtil;
import com.brarono.ds.store.util.TranSlucentActivity;
import com.brarono.ds.store.util.Util;
import com.brarono.ds.store.util.bean.IObjModeView;
import com.dalrorel.commonlib.Update.ObjModeBean;
import com.dalrorel.commonlib.Update.UpdateAgent;
import com.dalrorel.commonlib.Update.UpdateListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 闪屏
 */

public class SplashActivity extends TranSlucentActivity implements IObjModeView {

    private static final String TAG = "SplashActivity";

    /**
     * Fade duration in milliseconds. Nothing waits for the fade to end, so navigation can happen
     * before it finishes.
     */
    private static final int WAIT_TIME = 1000;
    private SplashPresenter presenter;
    /**
     * While true, onBackPressed swallows the back press instead of passing it to the superclass.
     */
    private boolean notAllowBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        View view = View.inflate(this, R.layout.activity_splash, null);
        setContentView(view);
        // 给闪屏加一个动画
        splash(view);
        // Must be assigned before any path can reach autoLogin, which calls the presenter without
        // a null check.
        presenter = new SplashPresenter(this);
        if (NetworkUitls.isNetworkConnected(this)) {
            // The update check is held back until storage permission is granted. Request code 10
            // must match the case in onRequestPermissionsResult, which resumes the flow.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            } else {
                //有更新没更新的话都会进去
                update();
            }
        } else {
            // Offline, both the update check and auto-login are skipped.
            Util.showToast(this, getString(R.string.neterror));
            redirectTo();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 检查更新
     */
    private void update() {
        //检查是否需要更新
        UpdateAgent agent = new UpdateAgent();
        agent.setPackageName(getPackageName());
        // All four handled statuses lead to autoLogin, so the update result never blocks login. A
        // status outside these cases leaves the splash on screen with no navigation.
        agent.setUpdateListener(new UpdateListener() {

            @Override
            public void onUpdateReturned(int updateStatus, ObjModeBean mUpdateInfo) {
                switch (updateStatus) {
                    case UpdateAgent.STATUS_NEW:
                        autoLogin();

                        break;
                    case UpdateAgent.STATUS_NO_UPDATE:
                        autoLogin();

                        break;

                    case 3:
                        autoLogin();

                        break;

                    case UpdateAgent.STATUS_FAILED:
                        autoLogin();

                        break;
                }
            }
        });
        agent.update(this);
    }

    @Override
    public void onBackPressed() {
        if (!notAllowBack)
            super.onBackPressed();
    }

    /**
     * With no stored user this goes straight to login. Otherwise the stored credentials are sent,
     * and the answer arrives in showData or loadDataFailureWithCode.
     */
    private void autoLogin() {
        SignInfo info = Util.getCurrentUser();
        if (info == null) {
            redirectTo();
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("mobile", info.getMobile());
            param.put("password", info.getPassword());
            presenter.autoLogin(this, param);
        }

    }

    /**
     * 跳转
     */
    private void redirectTo() {
        Intent mIntent = new Intent(this, LoginActivity.class);
        startActivity(mIntent);
        // Finishing removes the splash from the back stack, so pressing back on the next screen
        // does not return here.
        finish();
        // 设置特殊的动画
        Util.changeViewOutAnim(this);


    }

    private void redirectToMain() {
        Intent mIntent = new Intent(this, MainActivity.class);
        startActivity(mIntent);
        finish();
        // 设置特殊的动画
        Util.changeViewOutAnim(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10:
                // The length check covers an empty result array, which Android delivers when the
                // permission request is interrupted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    update();
                } else {
                    // The toast appears only when the system says no rationale should be shown, as
                    // after a permanent denial. In every denied case the update check is skipped,
                    // but login still proceeds.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        Toast.makeText(this, R.string.storage_permission, Toast.LENGTH_SHORT).show();
                    // 不检查更新，照常登录
                    autoLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param view 渐变展示启动屏
     */
    private void splash(View view) {
        // Opacity rises from 0.3 to fully opaque over WAIT_TIME. The listener callbacks are empty,
        // so the end of the animation triggers nothing.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1f);
        alphaAnimation.setDuration(WAIT_TIME);
        view.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }



    @Override
    public void showData(com.brarono.ds.store.util.bean.ObjModeBean objModeBean) {
        // Success needs all three conditions: a non-null bean, the code string "0", and a SignInfo
        // payload. Anything else, including a SignInfo carrying a different code, takes the logout
        // path.
        if (objModeBean != null && objModeBean.getCode().equals("0") && objModeBean.getData() instanceof SignInfo) {
            SignInfo info = (SignInfo) objModeBean.getData();
            Util.saveLoginUser(info, info.getPassword());
            redirectToMain();
        } else {
            // The stored user is kept but marked with isUse 0 before the login screen opens.
            SignInfo info = Util.getCurrentUser();
            if (info != null) {
                info.setIsUse(0);
                info.save();

            }
            redirectTo();
        }
    }

    @Override
    public void loadDataOKWithCode(int code, com.brarono.ds.store.util.bean.ObjModeBean objModeBean) {

    }

    /**
     * A network or server failure shows the server message, then demotes the stored user exactly
     * as a rejected login does.
     */
    @Override
    public void loadDataFailureWithCode(int code, String msg) {
        Util.showToast(this, msg);
        SignInfo info = Util.getCurrentUser();
        if (info != null) {
            info.setIsUse(0);
            info.save();

        }
        redirectTo();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is detached from this view and the reference dropped. The null check makes
        // a second call do nothing.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }


    }

}
