/*
 * Centered progress dialog built from a custom layout and style that closes itself once its window
 * loses focus.
 */
package valberia.map;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme, String customTitle) {
		super(context, theme);
		setContentView(R.layout.progress_customdialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	public LoadingDialog(Context context, String customTitle) {
		this(context, R.style.CustomProgressDialog, customTitle);
	}

	/**
	 * Losing focus, such as when another window comes to the front, dismisses the dialog.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!hasFocus) {
			dismiss();
		}
	}
}
