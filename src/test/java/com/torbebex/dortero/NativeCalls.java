package com.torbebex.dortero;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/** What reached the game: the calls the native and engine stand-ins copied to COCOS2DCPP_LOG. */
public final class NativeCalls {

	private static File log() {
		// COCOS2DCPP_LOG must be set: unset, new File(null) throws NullPointerException.
		return new File(System.getenv("COCOS2DCPP_LOG"));
	}

	public static void clear() {
		log().delete();
	}

	public static List<String> lines() throws Exception {
		// No file yet, as after clear(), reads as an empty list.
		return log().exists() ? Files.readAllLines(log().toPath(), StandardCharsets.UTF_8)
				: Collections.<String>emptyList();
	}
}
