/*
 * Closes the dialog and starts the device camera, which is told to write its photo to the shared
 * temp file. The result returns to the activity under the take-photo request code. If no app can
 * capture images, a short toast is shown instead.
 */
package com.torbebex.dortero;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

class CameraClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		try {

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(
					android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(TorbebexKessen.tempFile));
			TorbebexKessen.m_pkActivity.startActivityForResult(intent, TorbebexKessen.PHOTO_REQUEST_TAKEPHOTO);
		}catch (ActivityNotFoundException e) {
			
			Toast.makeText(TorbebexKessen.m_pkActivity, "Whoops - your device doesn't support capturing images!",
			Toast.LENGTH_SHORT).show();
		}
	}
}
