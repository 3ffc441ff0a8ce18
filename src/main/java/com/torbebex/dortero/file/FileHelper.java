/*
 * Reads and writes text files in one fixed directory under external storage, each addressed by a
 * file name relative to that directory. ReadFileData decodes the whole file as UTF-8 and gives
 * back an empty string if anything fails. WriteFileData first creates each missing directory level
 * in turn, then replaces the file's contents with the message bytes.
 */
package com.torbebex.dortero.file;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class FileHelper 
{
	
	public static String ReadFileData (final String fileName) 
	{
		// This stays the result when opening, reading or decoding fails, so a caller cannot tell a
		// missing file from an empty one.
		String res = "";
		String sdDir = Environment.getExternalStorageDirectory().toString();
		String path = sdDir + "/data/com/hswy/B9C2AA9AB5C4C4C1D1F2C8CB/" + fileName;
			
		try {
			FileInputStream inputStream = new FileInputStream(path);
			// The buffer is as long as the file, so one read takes all of it.
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);

			res = EncodingUtils.getString(buffer, "UTF-8");
			inputStream.close(); 
		} 
		catch (Exception e)
		{
			// The exception is only printed, and the method still returns normally with the empty
			// string.
			e.printStackTrace();
		} 

		return res;		
	}
	
	/**
	 * An I/O failure from this method is thrown to the caller.
	 */
	public static void WriteFileData ( final String fileName, String message) throws IOException
	{
		File dataDirectory;
		File specificDirectory;
		File appDirectory;
		File file;
		String path;
	    String sdDir = Environment.getExternalStorageDirectory().toString();
	    FileOutputStream fout = null;
	    
	    // mkdir creates a single level, so each parent is made from the top down before its child.
	    // The return values are ignored, so a failed mkdir shows up only when the file is created
	    // or opened below.
	    dataDirectory = new File(sdDir + "/data");
	    if (!dataDirectory.exists())
	    	dataDirectory.mkdir(); 
	    	    
	    specificDirectory = new File(sdDir + "/data/com");
	    if (!specificDirectory.exists())
	    	specificDirectory.mkdir();
	    	    
	    specificDirectory = new File(sdDir + "/data/com/hswy");
	    if (!specificDirectory.exists())
	    	specificDirectory.mkdir();
	    
	    appDirectory = new File(sdDir + "/data/com/hswy/B9C2AA9AB5C4C4C1D1F2C8CB");
	    if (!appDirectory.exists())
	    	appDirectory.mkdir();	   
	    
	    path = sdDir + "/data/com/hswy/B9C2AA9AB5C4C4C1D1F2C8CB/" + fileName;
	    
	    file = new File(path);
	    
	    try {
		    if (!file.exists())
		    {
		    	// If creation fails, the failure is thrown to the caller without writing.
		    	file.createNewFile();
		    }
	    } catch (IOException e) {
	    	throw e;
	    }
	    	    
	    try {
			// Opening without append truncates any existing file, so it holds only the latest
			// message.
			fout = new FileOutputStream(file);
			fout.write(message.getBytes());
			fout.close(); 
		} catch (FileNotFoundException e) {
			throw e;
		}    
	}
}
