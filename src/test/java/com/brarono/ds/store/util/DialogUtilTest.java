/*
 * Checks DialogUtil's two dialogs on a bare Activity under Robolectric. Each call shows a new
 * dialog, fetched through ShadowDialog.getLatestDialog, and its views are located by their exact
 * text rather than by id. Listeners record their names in answers, so the final list shows which
 * taps reached a listener and in what order.
 */
package com.brarono.ds.store.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DialogUtil's normal and only dialogs: shown with their texts, each button closing and answering.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
    /**
     * Names of the listeners that ran, in tap order; only the final assertion reads the whole
     * list.
     */
    private final List<String> answers = new ArrayList<>();

    private View.OnClickListener answer(final String name) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answers.add(name);
            }
        };
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; contentEquals
     * compares the characters of any CharSequence. Returns null when nothing matches, so a wrong
     * text fails the caller with NullPointerException.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The instanceof test in the condition ends the loop at once for a plain View.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void buttonsCloseTheDialogAndAnswerTheirListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtil.getInstance().showNormalDialog(activity, "提示", "确定退出？", "取消", "确定",
                answer("left"), answer("right"));
        Dialog normal = ShadowDialog.getLatestDialog();
        View root = normal.getWindow().getDecorView();
        assertTrue(normal.isShowing());
        assertEquals("确定退出？", find(root, "确定退出？").getText().toString());
        // Exact matching keeps "确定" from hitting the message "确定退出？"; the tap must close the
        // dialog and record "right".
        find(root, "确定").performClick();
        assertFalse(normal.isShowing());

        DialogUtil.getInstance().showOnlyDialog(activity, "提示", "请更新", "知道了", answer("only"));
        Dialog only = ShadowDialog.getLatestDialog();
        // The only-dialog must not be cancellable, so back cannot close it without its button.
        assertFalse(shadowOf(only).isCancelable());
        find(only.getWindow().getDecorView(), "知道了").performClick();
        assertFalse(only.isShowing());

        // A null left listener: tapping "取消" records nothing, so answers stays [right, only].
        DialogUtil.getInstance().showNormalDialog(activity, "提示", "内容", "取消", "确定", null, answer("right2"));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        assertEquals("[right, only]", answers.toString());
    }
}
