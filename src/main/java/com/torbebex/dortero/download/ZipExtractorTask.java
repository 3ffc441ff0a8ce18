package com.torbebex.dortero.download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded content zip into outDir: in the background through execute(), or at once
 * through unzip(). Existing files are kept unless replaceAll.
 */
public class ZipExtractorTask extends AsyncTask<Void, Integer, Integer> {
	private final File input;
	private final String foldName;
	private final File output;
	private final boolean replaceAll;

	public ZipExtractorTask(String in, String foldName, String out, Context context, boolean replaceAll) {
		this.input = new File(in);
		this.foldName = foldName;
		this.output = new File(out);
		this.replaceAll = replaceAll;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// The result is unzip's count, or -1 when the zip could not be read.
		return unzip();
	}

	/** Returns the number of files written, or -1 if the zip could not be read. */
	public int unzip() {
		int count = 0;
		try {
			ZipFile zip = new ZipFile(input);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File file = new File(output, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else if (replaceAll || !file.exists()) {
					// Parent folders are made here, since an entry may come before its directory
					// entry or have none.
					file.getParentFile().mkdirs();
					copy(zip.getInputStream(entry), file);
					count++;
				}
			}
			zip.close();
		} catch (IOException e) {
			e.printStackTrace();
			// -1 is returned even when some files were already written.
			return -1;
		}
		Log.i("ZipExtractorTask", foldName + ": " + count + " files to " + output);
		return count;
	}

	private static void copy(InputStream in, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		// Copies in 8 KB chunks; both streams are closed after the last chunk.
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
	}
}
