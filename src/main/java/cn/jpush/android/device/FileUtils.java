package cn.jpush.android.device;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class FileUtils {

	// Reads the stream's lines and closes it; a read error ends the list early.
	public static ArrayList readLines(InputStream input) {
		ArrayList lines = new ArrayList();
		// Decodes with the platform default charset. Closing the reader also closes the input
		// stream.
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				lines.add(line);
			}
		} catch (IOException e) {
			// Lines read before the error are still returned.
			Logger.warn();
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
		return lines;
	}
}
