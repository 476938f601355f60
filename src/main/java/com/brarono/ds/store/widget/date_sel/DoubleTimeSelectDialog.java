/*
 * A dialog in which one DatePicker edits either the start or the end date string, chosen by two
 * buttons that also show both current values. select sets editStart and re-initialises the picker
 * to the chosen string, registering this dialog as its change listener; onDateChanged writes each
 * change back into startTime or endTime as yyyy-MM-dd and refreshes the buttons. Confirm commits
 * the picker's shown date once more, hands both strings to the callback and dismisses the dialog.
 */
package com.brarono.ds.store.widget.date_sel;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.brarono.ds.store.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 起止日期选择框：“开始”/“结束”两个按钮选择下方日期控件编辑哪个日期，日期不早于 earliest；
 * 确定后以 yyyy-MM-dd 交给 OnDateSelectFinished
 */
public class DoubleTimeSelectDialog extends Dialog implements View.OnClickListener, DatePicker.OnDateChangedListener {
    private Button mStart;
    private Button mEnd;
    private DatePicker mPicker;
    /**
     * Kept as yyyy-MM-dd strings; the constructor's defaults are shown on the buttons exactly as
     * given until the picker rewrites them.
     */
    private String startTime;
    private String endTime;
    // true：日期控件正在编辑开始日期
    private boolean editStart = true;
    private OnDateSelectFinished onDateSelectFinished;

    public interface OnDateSelectFinished {
        void onSelectFinished(String startTime, String endTime);
    }

    public DoubleTimeSelectDialog(Context context, String earliest, String defaultStart, String defaultEnd) {
        super(context, R.style.dialog_tip);
        setContentView(R.layout.dialog_double_time_select);
        startTime = defaultStart;
        endTime = defaultEnd;
        mStart = findViewById(R.id.bt_date_start);
        mEnd = findViewById(R.id.bt_date_end);
        mPicker = findViewById(R.id.dp_date);
        // earliest must parse as yyyy-MM-dd; otherwise toCalendar returns the current time, which
        // then becomes the minimum.
        mPicker.setMinDate(toCalendar(earliest).getTimeInMillis());
        mStart.setOnClickListener(this);
        mEnd.setOnClickListener(this);
        findViewById(R.id.bt_date_confirm).setOnClickListener(this);
        // Must come after the views are found, since select uses mPicker and both buttons.
        recoverButtonState();
    }

    public void setOnDateSelectFinished(OnDateSelectFinished onDateSelectFinished) {
        this.onDateSelectFinished = onDateSelectFinished;
    }

    /**
     * 回到初始状态：“开始”选中，日期控件编辑开始日期
     */
    public void recoverButtonState() {
        select(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_date_start:
                select(true);
                break;
            case R.id.bt_date_end:
                select(false);
                break;
            case R.id.bt_date_confirm:
                // Stores the picker's current date into whichever field is being edited before the
                // callback reads both fields.
                onDateChanged(mPicker, mPicker.getYear(), mPicker.getMonth(), mPicker.getDayOfMonth());
                if (onDateSelectFinished != null) {
                    onDateSelectFinished.onSelectFinished(startTime, endTime);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // The picker's month is zero-based, hence the +1: month 2 and day 5 format as ...-03-05;
        // Locale.US keeps the digits ASCII.
        String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
        if (editStart) {
            startTime = date;
        } else {
            endTime = date;
        }
        showButtons();
    }

    private void select(boolean start) {
        editStart = start;
        Calendar c = toCalendar(start ? startTime : endTime);
        // init both moves the picker to the stored date and attaches this dialog as its change
        // listener.
        mPicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), this);
        showButtons();
    }

    private void showButtons() {
        int selColor = getContext().getResources().getColor(R.color.colorPrimary);
        mStart.setText("开始\n" + startTime);
        mEnd.setText("结束\n" + endTime);
        // The field being edited gets colorPrimary, the other a fixed color.
        mStart.setTextColor(editStart ? selColor : 0xff333333);
        mEnd.setTextColor(editStart ? 0xff333333 : selColor);
    }

    private static Calendar toCalendar(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            // On a parse failure the Calendar keeps the current date and time, so callers always
            // get a usable value.
            e.printStackTrace();
        }
        return c;
    }
}
