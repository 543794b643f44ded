/*
 * Wraps one non-cancelable ProgressDialog showing "Loading" for a given Context, keeping at most
 * one dialog in a field and dismissing any earlier one before showing again.
 */
package com.bellebex.smss.util;

import android.app.ProgressDialog;
import android.content.Context;

public class AsyncProgressDialog {
	Context context;
	ProgressDialog Dialog1 = null;

	public AsyncProgressDialog(Context context) {
		this.context = context;
	}

	public void initilizeProgressDialog(int sendFlag) {
		if (context != null) {
			Dialog1 = new ProgressDialog(context);
			// Only a flag of 1 shows the dialog; any other value dismisses it and clears the
			// field.
			if (sendFlag == 1) {
				showProgressDialog();
			} else
				closeProgressDialog();
		}
	}

	// show progressdialog
	public void showProgressDialog() {
		if (context != null) {
			closeProgressDialog();
			Dialog1 = (Dialog1 == null) ? new ProgressDialog(context) : Dialog1;
			if (Dialog1 != null) {
				Dialog1.setCancelable(false);
				Dialog1.setMessage("Loading");
				Dialog1.show();
			}
		}
	}

	// close progressdialog
	public void closeProgressDialog() {
		if (Dialog1 != null) {
			Dialog1.dismiss();
			Dialog1 = null;
		}
	}
}
