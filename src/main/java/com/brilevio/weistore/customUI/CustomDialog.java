/*
 * Builder collects the title, message, button texts and listeners, and create() inflates one
 * layout, hides whichever of message or input box is unused, and wires both buttons. A button
 * whose text was never set is hidden; one with text but no listener ignores taps, since only the
 * listener can close the dialog.
 */
package com.brilevio.weistore.customUI;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrilio.weimall.R;

/**
 * 标题、提示文字和确定/取消两个按钮的对话框。提示文字为null时显示输入框，输入内容从静态的content读取。
 * 按钮点击回调对应的监听（which为BUTTON_POSITIVE/BUTTON_NEGATIVE），由调用方自己关闭对话框。
 */
public class CustomDialog extends Dialog {

	/** 最近一次create()出的对话框的输入框 */
	public static EditText content;

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// Must come before setContentView, because Android rejects window features once
			// content has been set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(context).inflate(R.layout.customdialog, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			TextView messageView = (TextView) layout.findViewById(R.id.message);
			content = (EditText) layout.findViewById(R.id.content);
			// A message of "" still counts as set and hides the input box; only null shows it.
			if (message != null) {
				messageView.setText(message);
				content.setVisibility(View.GONE);
			} else {
				messageView.setVisibility(View.GONE);
			}
			setButton(dialog, (Button) layout.findViewById(R.id.confirm_btn), positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.cancel_btn), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			// Transparent window background so only the layout's own drawing shows around it.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			return dialog;
		}

		/**
		 * which is fixed per button here, so a single listener shared by both buttons can tell
		 * them apart.
		 */
		private static void setButton(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a listener the tap does nothing and the dialog stays open.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
