/*
 * Turns downloader progress callbacks into messages for the main handler. A finished download
 * sends the saved file's paths and its content ID so the file can be unpacked. Any other size
 * sends the byte count received so far.
 */
package com.torbebex.dortero;

import android.net.Uri;
import android.os.Message;

import com.torbebex.dortero.download.DownloadProgressListener;

class DownloadContentTaskProgressListener  implements DownloadProgressListener{

	final DownloadContentTask task;
	
	DownloadContentTaskProgressListener(DownloadContentTask task) {
		this.task = task;
	}
	
	@Override
	public void onDownloadSize(int contentid,int size) {
			task.recvSize = size;
			// The int size is compared with the float fileSize, so the end message goes out only
			// when the received count equals the reported size exactly.
			if (size == task.fileSize){
				String name = Uri.decode(task.path.substring(task.path.lastIndexOf('/') + 1));
				// For a URL ending in "a%20b.zip", name is "a b.zip" and this gives "a b". A name
				// with no dot makes lastIndexOf return -1, and substring then throws.
				String FileNameNoPath = name.substring(0, name.lastIndexOf("."));
				String AbsoluteName = task.saveDir.getAbsolutePath() + '/' + name;
				
				Message msg = new Message();				
				msg.what = TorbebexKessen.HANDLE_DOWNLOAD_CONTENT_END;
				msg.getData().putString("AbsolutePath", AbsoluteName);
				msg.getData().putString("FileNameNoPath", FileNameNoPath);
				msg.getData().putString("AbsolutePathNoName", task.saveDir.getAbsolutePath());
				msg.getData().putInt("contentid", contentid);
				
				TorbebexKessen.handler.sendMessage(msg);
			}
			else{
				Message msg = new Message();				
				msg.what = TorbebexKessen.HANDLER_DOWNLOAD_CONTENT_PROCESS;
				msg.getData().putInt("contentid", contentid);
				msg.getData().putInt("downloadsize", size);
				
				TorbebexKessen.handler.sendMessage(msg);
			}

	}


	
}
