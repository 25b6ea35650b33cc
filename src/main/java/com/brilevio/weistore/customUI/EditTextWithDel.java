/*
 * Shows a clear icon at the right end while the field is focused and non-empty, recomputed after
 * every text change and focus change, and clears the text when a touch is released over that icon.
 */
package com.brilevio.weistore.customUI;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示删除图标，点击图标清空内容。
 */
public class EditTextWithDel extends EditText {

	private Drawable mDelDrawable;

	public EditTextWithDel(Context context) {
		super(context);
		init();
	}

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mDelDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// The icon is 20dp square; at density 2.0 that is 40 px. Bounds are needed because
		// setCompoundDrawables draws with them as given.
		int size = (int) (20 * getResources().getDisplayMetrics().density);
		mDelDrawable.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateDelIcon();
			}
		});
		updateDelIcon();
	}

	private void updateDelIcon() {
		if (mDelDrawable == null) {
			return;
		}
		Drawable[] drawables = getCompoundDrawables();
		// The other three compound drawables are kept, so icons set elsewhere survive.
		Drawable right = isFocused() && length() > 0 ? mDelDrawable : null;
		setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateDelIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hit area is the strip one icon wide left of the right padding: width 300, padding 10 and
		// icon 40 give x ≥ 250. The event still goes on to super.
		if (event.getActionMasked() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - mDelDrawable.getBounds().width()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}
}
