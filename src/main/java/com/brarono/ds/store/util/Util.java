/*
 * Keeps the login state in the local LitePal database and holds small UI and formatting helpers.
 * In the SignInfo rows, isUse 1 marks the logged-in user. getCurrentUser and saveLoginUser read
 * and set that flag, and the sign out in StoreInfoActivity clears it.
 */
package com.brarono.ds.store.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.brarono.ds.store.bean.SignInfo;

import java.util.List;

import org.litepal.crud.DataSupport;

public class Util {

    /**
     * 当前登录用户（isUse 为 1），没有时返回 null
     */
    public static SignInfo getCurrentUser() {
        // If several rows have isUse 1, the first one the query returns is used.
        List<SignInfo> list = DataSupport.where("isUse = ?", "1").find(SignInfo.class);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public static SignInfo getUserById(String userid) {
        // Returns null when no row with this userid is stored.
        List<SignInfo> list = DataSupport.where("userid = ?", userid).find(SignInfo.class);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * 登录成功：保存为当前用户（isUse 为 1），已保存过的用户更新原来那条
     */
    public static void saveLoginUser(SignInfo info, String password) {
        // An existing row is reused, so save updates it instead of adding a second row for the
        // same userid.
        SignInfo signInfo = getUserById(info.getUserid());
        if (signInfo == null) {
            signInfo = info;
        }
        // These copies matter when a stored row was found. When info itself is being saved, they
        // set values it already has.
        signInfo.setUserid(info.getUserid());
        signInfo.setLogo(info.getLogo());
        signInfo.setMobile(info.getMobile());
        signInfo.setRealname(info.getRealname());
        signInfo.setMer_name(info.getMer_name());
        signInfo.setIsUse(1);
        signInfo.setPassword(password);
        signInfo.save();
    }

    public static void showToast(Context context, String msg) {
        // With a null context or an empty message, no toast is shown.
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 界面退出动画：淡出
     */
    public static void changeViewOutAnim(Activity activity) {
        // overridePendingTransition only takes effect when called right after startActivity or
        // finish.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 阿里云图片缩放参数，如 url?x-oss-process=image/resize,m_fill,w_80,h_80
     */
    public static String getAliImageSmall(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Width and height are pixels. StoreInfoActivity passes 80dp converted, for example
        // w_240,h_240 at density 3.
        return url + "?x-oss-process=image/resize,m_fill,w_" + width + ",h_" + height;
    }

    /**
     * 手机号中间四位隐藏，如 138****5678
     */
    public static String mobileFormat(String mobile) {
        // Numbers shorter than 11 characters are returned unmasked. Longer ones keep everything
        // from index 7 on, so "8613812345678" becomes "861****345678".
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * 银行卡号每四位一组，只显示最后四位，如 **** **** **** 1234
     */
    public static String bankCardFormat(String bankNo) {
        if (bankNo == null || bankNo.length() <= 4) {
            return bankNo;
        }
        StringBuilder sb = new StringBuilder();
        // Example: a 19-digit number gives hidden = 15. That produces "**** **** **** ***" (a
        // space before stars 4, 8 and 12), then a space and the last four digits.
        int hidden = bankNo.length() - 4;
        for (int i = 0; i < hidden; i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append('*');
        }
        return sb.append(' ').append(bankNo.substring(hidden)).toString();
    }

    /**
     * 隐藏软键盘
     */
    public static void closeInput(Activity activity) {
        // Hiding the keyboard needs the focused view's window token. If nothing has focus, nothing
        // is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
