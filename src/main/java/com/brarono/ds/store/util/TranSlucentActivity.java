/*
 * Subclasses call super.onCreate before setContentView, so they are registered and the translucent
 * status flag is set before their content is added.
 */
package com.brarono.ds.store.util;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brarono.ds.store.MyApplication;

/**
 * 透明状态栏的界面基类，打开的界面都登记到 MyApplication，销毁时移除
 */
public class TranSlucentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        StatusBarUtil.setTransparent(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so MyApplication does not keep holding a screen that is
        // being destroyed.
        MyApplication.removeActivity(this);
        super.onDestroy();
    }
}
