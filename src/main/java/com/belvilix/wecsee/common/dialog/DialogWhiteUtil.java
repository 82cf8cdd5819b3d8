/*
 * Static helpers that build a white confirm dialog from dialog_white_layout. createDialogWhiteNote
 * fills the title, note and up to two buttons, hides a button and the divider when its text is
 * empty, and gives a button with no listener a plain cancel. createCustomDialog sets the content
 * width to the screen width minus 40dp, and the inner container is then set to five sevenths of
 * the screen width. The shorter overloads supply the tips title, the button texts and the listener
 * order.
 */
package com.belvilix.wecsee.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilix.R;

/**
 * 对话框工具类
 */
public class DialogWhiteUtil {
	/**
	 * 得到自定义的dialog
	 */
	private static Dialog createCustomDialog(Context context, View dialogView) {
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		// Screen width in pixels minus 40dp; a 1080 px screen at density 3 gives 1080 - 120 = 960
		// px.
		int mWidtn = context.getResources().getDisplayMetrics().widthPixels;
		dialog.setContentView(dialogView,
				new LinearLayout.LayoutParams(mWidtn - (int) dip2px(context, 40), ViewGroup.LayoutParams.WRAP_CONTENT));
		return dialog;
	}

	/**
	 * 创建一个dialog 可以需要最多的数据都需要传进来了
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            dialog的标题
	 * @param noteString
	 *            dialog的显示的内容
	 * @param cancelButtonText
	 *            确定取消按钮显示文字
	 * @param confirmButtonText
	 *            确定按钮显示文字
	 * @param cancelButtonClickClickListener
	 *            取消按钮的监听事件
	 * @param confirmButtonClickClickListener
	 *            确定按钮的监听事件
	 * @return 创建的dialog
	 */
	public static Dialog createDialogWhiteNote(Context context, String title, String noteString, String cancelButtonText,
			String confirmButtonText, View.OnClickListener cancelButtonClickClickListener,
			View.OnClickListener confirmButtonClickClickListener) {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_white_layout, null);
		final Dialog dialog = createCustomDialog(context, dialogView);
		LinearLayout linearlayout = dialogView.findViewById(R.id.ll_dialog);
		android.view.ViewGroup.LayoutParams layoutParams = linearlayout.getLayoutParams();
		int mWidtn = context.getResources().getDisplayMetrics().widthPixels;
		// Divides first, in integers: a 1080 px screen gives 1080 / 7 = 154, times 5 = 770 px, a
		// little under an exact five sevenths.
		layoutParams.width = mWidtn / 7 * 5;
		linearlayout.setLayoutParams(layoutParams);
		TextView titleTextView = dialogView.findViewById(R.id.tv_dialog_title);
		TextView noteTextView = dialogView.findViewById(R.id.tv_dialog_note);
		Button cancelButton = dialogView.findViewById(R.id.btn_cancel);
		Button confirmButton = dialogView.findViewById(R.id.btn_ok);
		View view_split = dialogView.findViewById(R.id.view_split);

		// An empty or null title leaves the layout's own title text.
		if (!TextUtils.isEmpty(title)) {
			titleTextView.setText("" + title);
		}

		// Unlike the title, an empty note is still set, which clears the layout text.
		if (noteString != null) {
			noteTextView.setText("" + noteString);
		}

		if (!TextUtils.isEmpty(cancelButtonText)) {
			cancelButton.setText("" + cancelButtonText);
		} else {
			// With no cancel text, the cancel button and divider are hidden and the confirm button
			// gets the dialog_white_note_btn_left_right_click background.
			cancelButton.setVisibility(View.GONE);
			view_split.setVisibility(View.GONE);
			confirmButton.setBackgroundResource(R.drawable.dialog_white_note_btn_left_right_click);

		}

		// 确认按钮
		if (!TextUtils.isEmpty(confirmButtonText)) {
			confirmButton.setText("" + confirmButtonText);
		} else {
			confirmButton.setVisibility(View.GONE);
			view_split.setVisibility(View.GONE);
			cancelButton.setBackgroundResource(R.drawable.dialog_white_note_btn_left_right_click);
		}

		// With no listener, a button only cancels the dialog; a supplied listener replaces that,
		// so it must close the dialog itself if that is wanted.
		if (cancelButtonClickClickListener != null) {
			cancelButton.setOnClickListener(cancelButtonClickClickListener);
		} else {
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		}

		if (confirmButtonClickClickListener != null) {
			confirmButton.setOnClickListener(confirmButtonClickClickListener);
		} else {
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		}
		return dialog;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	private static float dip2px(Context context, float dpValue) {
		// e.g. 40dp at density 2.0 gives 80.0 px; createCustomDialog then truncates the result to
		// an int.
		float scale = context.getResources().getDisplayMetrics().density;
		return dpValue * scale;
	}

	// 调用函数
	public static Dialog createDialogCancleAndPositive(Context context, String noteStr,
			View.OnClickListener cancelButtonClickClickListener, View.OnClickListener confirmButtonClickClickListener) {
		// The third parameter is attached to the sure button and the fourth to the cancel button.
		return createDialogWhiteNote(context, context.getString(R.string.tips), noteStr,
				context.getString(R.string.cancel), context.getString(R.string.sure), confirmButtonClickClickListener,
				cancelButtonClickClickListener);
	}

	// 调用函数
	public static Dialog createDialogCancleAndPositive(Context context, String noteStr,
			View.OnClickListener cancelButtonClickClickListener) {
		// The cancel button only cancels the dialog, and the given listener goes on the sure
		// button.
		return createDialogWhiteNote(context, context.getString(R.string.tips), noteStr,
				context.getString(R.string.cancel), context.getString(R.string.sure), null,
				cancelButtonClickClickListener);
	}

	// 调用函数
	public static Dialog createDialogPositive(Context context, String noteStr, String cancelStr,
			View.OnClickListener cancelButtonClickClickListener, View.OnClickListener confirmButtonClickClickListener) {
		// cancelStr is shown on the confirm button; the cancel button keeps the cancel text.
		return createDialogWhiteNote(context, context.getString(R.string.tips), noteStr,
				context.getString(R.string.cancel), cancelStr, cancelButtonClickClickListener,
				confirmButtonClickClickListener);
	}

	// 调用函数
	public static Dialog createDialogPositive(Context context, String noteStr,
			View.OnClickListener confirmButtonClickClickListener) {
		// Null cancel text hides the cancel button and the divider, leaving only sure.
		return createDialogWhiteNote(context, context.getString(R.string.tips), noteStr, null,
				context.getString(R.string.sure), null, confirmButtonClickClickListener);
	}

	// 调用函数
	public static Dialog createDialogPositive(Context context, String noteStr) {
		// Both listeners are null, so the sure button only cancels the dialog.
		return createDialogWhiteNote(context, context.getString(R.string.tips), noteStr, null,
				context.getString(R.string.sure), null, null);
	}
}
