/*
 * Closes the dialog and opens a picker over external image media. The chosen image returns to the
 * activity under the gallery request code. If no app can pick images, it shows the same toast as
 * the camera listener.
 */
package com.torbebex.dortero;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

class GalleryClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		try {
			
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			      "image/*");
			TorbebexKessen.m_pkActivity.startActivityForResult(intent, TorbebexKessen.PHOTO_REQUEST_GALLERY);
			} catch (ActivityNotFoundException e) {
			
			Toast.makeText(TorbebexKessen.m_pkActivity, "Whoops - your device doesn't support capturing images!",
			Toast.LENGTH_SHORT).show();
			}
	}
}
