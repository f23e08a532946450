/*
 * Shows, hides and detects the soft keyboard through InputMethodManager and window insets.
 */
package com.velsavik.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class KeyBoardUtils {
	/**
	 * Focus is requested first because the input method shows only for a focused view; a null
	 * context does nothing.
	 */
	public static void openKeybord(View view, Context mContext) {
		if (mContext != null) {
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				view.requestFocus();
				imm.showSoftInput(view, 0);
			}
		}
	}

	/**
	 * Focus is cleared before hiding, and the view's window token picks the window whose keyboard
	 * is closed.
	 */
	public static void closeKeybord(View view, Context mContext) {
		if (mContext != null) {
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				view.clearFocus();
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 使用窗口的 decor view 的 token 收起键盘
		View view = activity.getWindow().peekDecorView();
		// peekDecorView gives null before the window's decor exists, and then nothing is hidden.
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 判断键盘是否显示
	 * 
	 * @return true 显示 false 隐藏
	 */
	public static boolean isKeybordShow(Activity activity) {
		// Reads whether the window's insets currently hold the input method.
		WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
		// Insets are null while the decor view is not attached, which counts as hidden.
		return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
	}

}
