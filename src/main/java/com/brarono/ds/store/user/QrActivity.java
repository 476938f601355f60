/*
 * Shows the logged-in merchant's payment QR code. onCreate asks QrPresenter for the QR info of the
 * current merchant, and the presenter hands the result back through the IObjModeView callbacks.
 * showData writes the merchant name, then has createQrCode draw the returned URL into a square
 * bitmap 200dp wide in pixels. A failed request only shows its message as a toast. onDestroy
 * detaches the presenter, so a request still running no longer reaches this screen.
 */
package com.brarono.ds.store.user;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarono.ds.store.R;
import com.brarono.ds.store.bean.QrInfo;
import com.brarono.ds.store.presenter.QrPresenter;
import com.brarono.ds.store.util.DisplayUtil;
import com.brarono.ds.store.util.TranSlucentActivity;
import com.brarono.ds.store.util.Util;
import com.brarono.ds.store.util.bean.IObjModeView;
import com.brarono.ds.store.util.bean.ObjModeBean;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 收款二维码：商户的支付链接画成二维码，顾客扫码付款
 */
public class QrActivity extends TranSlucentActivity implements IObjModeView {
    @BindView(R.id.common_title_text) TextView commonTitleText;
    @BindView(R.id.tv_mer_name) TextView tvMerName;
    @BindView(R.id.iv_qr) ImageView ivQr;

    private QrPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        ButterKnife.bind(this);
        commonTitleText.setText("收款二维码");
        // The presenter must exist before the request starts. Util.getCurrentUser() supplies the
        // merid of the database row whose isUse is 1.
        presenter = new QrPresenter(this);
        presenter.getQr(Util.getCurrentUser().getMerid());
    }

    @OnClick(R.id.back_img)
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    public void showData(ObjModeBean objModeBean) {
        // The instanceof test also rejects null data, so a response without a QrInfo leaves the
        // screen as it is.
        if (objModeBean != null && objModeBean.getData() instanceof QrInfo) {
            QrInfo qrInfo = (QrInfo) objModeBean.getData();
            tvMerName.setText(qrInfo.getMer_name());
            // For example, 200dp on a density-3.0 screen gives 600, so the code is drawn at 600 x
            // 600 pixels.
            int size = DisplayUtil.getInstance().dip2px(this, 200);
            try {
                ivQr.setImageBitmap(createQrCode(qrInfo.getUrl(), size));
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用 ZXing 把内容编码成 size x size 的黑白二维码图片
     */
    private Bitmap createQrCode(String content, int size) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // BitMatrix is indexed by (column, row) and the pixel array is row-major, so pixel
                // (x, y) goes to y * size + x. With size 600, (10, 2) goes to index 1210.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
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
