/*
 * How a presenter delivers results. QrActivity and StoreInfoActivity show data through showData
 * and toast failures.
 */
package com.brarono.ds.store.util.bean;

/**
 * 界面回调：presenter 把接口结果交给界面
 */
public interface IObjModeView {

    void showData(ObjModeBean objModeBean);

    void loadDataOKWithCode(int code, ObjModeBean objModeBean);

    void loadDataFailureWithCode(int code, String msg);
}
