// Stand-in for FlycoDialog's OnBtnClickL (com.flyco.dialog.listener), written for this project.
package com.flyco.dialog.listener;

/** A tap on one of NormalDialog's buttons. */
public interface OnBtnClickL {
    void onBtnClick();
}
