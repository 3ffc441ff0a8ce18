/*
 * Dialog button handler whose only action is to close its dialog.
 */
package com.torbebex.dortero;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	}
}
