/*
 * Closes the dialog and sends the photo result to the crop step at size 80. Camera captures use
 * the temp file, and gallery picks use the URI returned in the intent.
 */
package com.torbebex.dortero;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class PhotoResultClickListener implements DialogInterface.OnClickListener {
	
	private final int requestCode;
	private final Intent data;
	
	PhotoResultClickListener(int code, Intent data) {
		this.requestCode = code;
		this.data = data;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		try {
			
			if (requestCode == TorbebexKessen.PHOTO_REQUEST_TAKEPHOTO) {
				TorbebexKessen.startPhotoZoom(Uri.fromFile(TorbebexKessen.tempFile), 80);
			} else if (requestCode == TorbebexKessen.PHOTO_REQUEST_GALLERY) {
							
				// Gallery results with null data do nothing. Other, unmatched request codes below
				// read the intent's URI without this check.
				if (data != null) {
					TorbebexKessen.startPhotoZoom(data.getData(), 80);
				}
			}  else {

				TorbebexKessen.startPhotoZoom(data.getData(), 80);
			}
		} catch (ActivityNotFoundException e) {
			
			Toast.makeText(TorbebexKessen.m_pkActivity, "Whoops - your device doesn't support capturing images!",
			Toast.LENGTH_SHORT).show();
			}
	}
}
