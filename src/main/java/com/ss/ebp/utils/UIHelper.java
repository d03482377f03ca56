package com.ss.ebp.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melsarel.R;

public class UIHelper {

	/** The loading dialog shown last; hideDialogForLoading closes it. */
	private static Dialog mLoadingDialog;

	/**
	 * Shows a loading dialog with msg. context must be an Activity.
	 */
	public static void showDialogForLoading(Context context, String msg, boolean cancelable) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);
		TextView loadingText = (TextView) view.findViewById(R.id.id_tv_loading_dialog_text);
		loadingText.setText(msg);

		mLoadingDialog = new Dialog(context, R.style.loading_dialog_style);
		mLoadingDialog.setCancelable(cancelable);
		mLoadingDialog.setContentView(view);
		mLoadingDialog.show();
	}

	/**
	 * Closes the dialog shown last, if it is still showing.
	 */
	public static void hideDialogForLoading() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

}
