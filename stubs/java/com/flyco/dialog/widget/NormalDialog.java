// Stand-in for FlycoDialog's NormalDialog (com.flyco.dialog.widget), written for this project.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

/**
 * A title, a content text and one or two buttons in a white rounded card, built in code.
 * Style 1 centres the title and content; other styles align them to the start.
 * Set everything before show(); the listeners may come later, a tap reads them then.
 * A button without a listener just closes the dialog.
 */
public class NormalDialog extends Dialog {
    private int style;
    private int titleColor = Color.BLACK;
    private float titleSize = 17;
    private int contentColor = Color.DKGRAY;
    private float contentSize = 14;
    private String title = "";
    private String content = "";
    private int[] btnColors = {Color.DKGRAY};
    private float[] btnSizes = {15};
    private String[] btnTexts = {"取消", "确定"};
    private int btnNum = 2;
    private OnBtnClickL[] listeners = new OnBtnClickL[0];

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public NormalDialog style(int style) {
        this.style = style;
        return this;
    }

    public NormalDialog titleTextColor(int color) {
        titleColor = color;
        return this;
    }

    public NormalDialog titleTextSize(float size) {
        titleSize = size;
        return this;
    }

    public NormalDialog contentTextColor(int color) {
        contentColor = color;
        return this;
    }

    public NormalDialog contentTextSize(float size) {
        contentSize = size;
        return this;
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog btnTextColor(int... colors) {
        btnColors = colors;
        return this;
    }

    public NormalDialog btnTextSize(float... sizes) {
        btnSizes = sizes;
        return this;
    }

    public NormalDialog btnText(String... texts) {
        btnTexts = texts;
        return this;
    }

    /**
     * Takes any count here, and zero leaves no buttons; FlycoDialog's own btnNum throws
     * IllegalStateException outside 1 to 3.
     */
    public NormalDialog btnNum(int num) {
        btnNum = num;
        return this;
    }

    /** Listener i answers button i (left to right). */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        int gravity = style == 1 ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL;

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(5 * dp);
        card.setBackground(bg);

        TextView titleView = text(context, title, titleColor, titleSize, gravity);
        titleView.setPadding((int) (15 * dp), (int) (15 * dp), (int) (15 * dp), 0);
        card.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView contentView = text(context, content, contentColor, contentSize, gravity);
        int pad = (int) (15 * dp);
        contentView.setPadding(pad, pad, pad, pad);
        card.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        card.addView(line(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) dp)));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < btnNum; i++) {
            if (i > 0) {
                buttons.addView(line(context), new LinearLayout.LayoutParams(Math.max(1, (int) dp), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            String label = i < btnTexts.length ? btnTexts[i] : "";
            TextView button = text(context, label, pick(btnColors, i), pick(btnSizes, i), Gravity.CENTER);
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < listeners.length && listeners[index] != null) {
                        listeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, (int) (45 * dp), 1));
        }
        card.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(card);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView text(Context context, String s, int color, float sizeSp, int gravity) {
        TextView view = new TextView(context);
        view.setText(s);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        view.setGravity(gravity);
        return view;
    }

    private static View line(Context context) {
        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#DCDCDC"));
        return view;
    }

    private static int pick(int[] values, int i) {
        return values.length == 0 ? Color.DKGRAY : values[Math.min(i, values.length - 1)];
    }

    private static float pick(float[] values, int i) {
        return values.length == 0 ? 15 : values[Math.min(i, values.length - 1)];
    }
}
