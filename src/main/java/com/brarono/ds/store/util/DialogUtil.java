/*
 * Builds and shows the app's loading dialog, message dialogs and date-filter popups. The shared
 * instance from getInstance holds one loading dialog and its message label. showDialog or
 * showUploadDialog builds that dialog on first use and reuses it until dismissDialog clears the
 * field, and setText writes to the label in between. The NormalDialog helpers apply one shared
 * color and size scheme and close the dialog before calling the caller's listener. The static
 * factories return configured but unshown views for the caller to display.
 */
package com.brarono.ds.store.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.brarono.ds.store.R;

public class DialogUtil {
	/**
	 * Created on the first getInstance call and never reset, so every later call returns the same
	 * object.
	 */
	private static DialogUtil dialogUtil = null;
	/**
	 * Cached loading dialog; null means the next show call inflates a new one with the Context
	 * given then.
	 */
	private Dialog dialog;
	private TextView tv_load_info;

	/**
	 * Colors shared by the three NormalDialog helpers; the left button color is used only by the
	 * two-button dialog.
	 */
	private static int titleColor  = Color.parseColor("#fd6738");
	private static int contentColor = Color.parseColor("#666666");
	private static int btnLeftTextColor = Color.parseColor("#666666");
	private static int btnRightTextColor = Color.parseColor("#333333");

	/**
	 * Text sizes passed to NormalDialog's size setters for title, content and buttons.
	 */
	private static int titleSize = 17;
	private static int contentSize = 14;
	private static int btnTextSize = 18;

	public static DialogUtil getInstance(){
		if(dialogUtil == null){
			dialogUtil = new DialogUtil();
		}
		return dialogUtil;
	}

	/**
	 * If a dialog is cached it is returned as is, even when context differs from the one it was
	 * built with. Otherwise the label is kept for setText, and cancelling broadcasts the
	 * "dialog_cancel" action through context.
	 */
	public Dialog createLoadingDialog(final Context context){
		if(dialog!=null)
		{
			return dialog;
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog_md,null);
		RelativeLayout layout = v.findViewById(R.id.dialog_view);

		tv_load_info = v.findViewById(R.id.tv_load_info);
		dialog = new Dialog(context,R.style.loading_dialog);
		dialog.setContentView(layout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		// Touches outside never close it; back-press cancel depends on the cancelable flag set by
		// the caller.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Intent intent = new Intent("dialog_cancel");
				context.sendBroadcast(intent);
			}
		});
		return dialog;
	}

	public void showDialog(Context context)
	{
		dialog=DialogUtil.getInstance().createLoadingDialog(context);
		// Cancelable, so back press cancels and sends the "dialog_cancel" broadcast.
		dialog.setCancelable(true);
		dialog.show();
	}
	public void showUploadDialog(Context context)
	{
		dialog=DialogUtil.getInstance().createLoadingDialog(context);
		// Not cancelable, so the dialog stays until dismissDialog is called.
		dialog.setCancelable(false);
		dialog.show();
	}
	/**
	 * Exceptions thrown by dismiss are ignored, and the field is cleared either way so the next
	 * show builds a fresh dialog.
	 */
	public void dismissDialog()
	{
		if(dialog!=null)
		{
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
		dialog=null;
	}
	public void setText(String text)
	{
		if(tv_load_info!=null)
		{
			tv_load_info.setText(text);
		}
	}

	/**
	 * 弹出普通对话框
	 * @param context
	 * @param title
	 * @param content
	 * @param leftBtn
	 * @param rightBtn
	 * @param leftListener
	 * @param rightListener
	 */
	public void showNormalDialog(final Context context, String title, String content,
								 String leftBtn, String rightBtn, final View.OnClickListener leftListener, final View.OnClickListener rightListener) {
		// A new dialog per call; this local shadows the cached loading dialog field.
		final NormalDialog dialog = new NormalDialog(context);
		dialog.style(1)
				.titleTextColor(titleColor)
				.titleTextSize(titleSize)
				.contentTextColor(contentColor)
				.contentTextSize(contentSize)
				.title(title)
				.content(content)
				.btnTextColor(btnLeftTextColor, btnRightTextColor)
				.btnTextSize(btnTextSize, btnTextSize)
				.btnText(leftBtn, rightBtn)
				.show();
		// Each button first dismisses, then calls its listener with a null view, so listeners must
		// not read their View argument.
		dialog.setOnBtnClickL(
				new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
						if(leftListener != null){
							leftListener.onClick(null);
						}
					}
				},
				new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
						if(rightListener != null){
							rightListener.onClick(null);
						}
					}
				}
		);
	}

	public void showAlertDialog(final Context context, String title, String content,
								String btnText, final View.OnClickListener okListener) {
		final NormalDialog dialog = new NormalDialog(context);
		// One button, so a single color, size and label are passed below.
		dialog.btnNum(1);
		dialog.style(1)
				.titleTextColor(titleColor)
				.titleTextSize(titleSize)
				.contentTextColor(contentColor)
				.contentTextSize(contentSize)
				.title(title)
				.content(content)
				.btnTextColor(btnRightTextColor)
				.btnTextSize(btnTextSize)
				.btnText(btnText)
				.show();
		dialog.setOnBtnClickL(
				new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
						if(okListener != null){
							okListener.onClick(null);
						}
					}
				}
		);
	}

	/**
	 * 无取消按钮，不可取消
	 * @param context
	 * @param title
	 * @param content
	 * @param btnText
	 * @param okListener
     */
	public void showOnlyDialog(final Context context, String title, String content, String btnText, final View.OnClickListener okListener){
		final NormalDialog dialog = new NormalDialog(context);
		dialog.btnNum(1);

		// Unlike showAlertDialog, back presses and outside touches are ignored; only the button
		// closes it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		dialog.style(1)
				.titleTextColor(titleColor)
				.titleTextSize(titleSize)
				.contentTextColor(contentColor)
				.contentTextSize(contentSize)
				.title(title)
				.content(content)
				.btnTextColor(btnRightTextColor)
				.btnTextSize(btnTextSize)
				.btnText(btnText)
				.show();
		dialog.setOnBtnClickL(
				new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
						if(okListener != null){
							okListener.onClick(null);
						}
					}
				}
		);
	}

	/**
	 * Both buttons share one listener, which tells them apart by view id; with a null listener the
	 * buttons do nothing. The returned dialog is not shown and cannot be closed by an outside
	 * touch.
	 */
	public static Dialog createTipDialog(Context context, String msg, View.OnClickListener listener){
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
		((TextView)view.findViewById(R.id.tip_msg)).setText(msg);
		TextView tipCancel = view.findViewById(R.id.tip_cancel);
		TextView tipComfirm = view.findViewById(R.id.tip_comfirm);
		if(listener != null) {
			tipCancel.setOnClickListener(listener);
			tipComfirm.setOnClickListener(listener);
		}
		Dialog dialog = new Dialog(context, R.style.dialog_tip);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		return dialog;
	}

	/**
	 * checkResId preselects a radio button, for example R.id.rb_today. All five options share the
	 * listener, and the popup wraps its content and can be dismissed by touching outside it.
	 */
	public static PopupWindow createSelectDatePop(Context context, int checkResId, View.OnClickListener listener){
		PopupWindow popupWindow = new PopupWindow(context);
		View contentView = LayoutInflater.from(context).inflate(R.layout.popup_search_view, null);
		RadioGroup group = contentView.findViewById(R.id.rg_base);
		group.check(checkResId);
		contentView.findViewById(R.id.rb_today).setOnClickListener(listener);
		contentView.findViewById(R.id.rb_yesterday).setOnClickListener(listener);
		contentView.findViewById(R.id.rb_month).setOnClickListener(listener);
		contentView.findViewById(R.id.rb_year).setOnClickListener(listener);
		contentView.findViewById(R.id.rb_other).setOnClickListener(listener);

		popupWindow.setContentView(contentView);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setOutsideTouchable(true);

		return popupWindow;
	}

	/**
	 * Same setup as createSelectDatePop with a different layout offering all, month, year and
	 * other; there are no today or yesterday options.
	 */
	public static PopupWindow createPayRecordSelectDatePop(Context context, int checkResId, View.OnClickListener listener){
		PopupWindow popupWindow = new PopupWindow(context);
		View contentView = LayoutInflater.from(context).inflate(R.layout.popup_search_view_payrecord, null);
		RadioGroup group = contentView.findViewById(R.id.rg_base);
		group.check(checkResId);
		contentView.findViewById(R.id.rb_all).setOnClickListener(listener);
		contentView.findViewById(R.id.rb_month).setOnClickListener(listener);
		contentView.findViewById(R.id.rb_year).setOnClickListener(listener);
		contentView.findViewById(R.id.rb_other).setOnClickListener(listener);

		popupWindow.setContentView(contentView);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setOutsideTouchable(true);

		return popupWindow;
	}

}
