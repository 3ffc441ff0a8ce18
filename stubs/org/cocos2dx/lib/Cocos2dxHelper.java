package org.cocos2dx.lib;

/**
 * Stand-in for the engine's pay callbacks into the game: the game is not here, so each call only
 * reports its name and arguments on stderr.
 */
public class Cocos2dxHelper {

	public static void payEntryCbJava(int a, int b, int c, int d, int e, int f, String params) {
		report("payEntryCbJava", a, b, c, d, e, f, params);
	}

	public static void payEntryCbJava2(int a, int b, int c, int d, int e, int f, String params) {
		report("payEntryCbJava2", a, b, c, d, e, f, params);
	}

	private static void report(String name, int a, int b, int c, int d, int e, int f, String params) {
		String call = name + "(" + a + ", " + b + ", " + c + ", " + d + ", " + e + ", " + f + ", " + params + ")";
		System.err.println(call);
		// With COCOS2DCPP_LOG set (tests), the call is also appended to that file, as the native stand-in does.
		String path = System.getenv("COCOS2DCPP_LOG");
		if (path != null) {
			try (java.io.FileWriter copy = new java.io.FileWriter(path, true)) {
				copy.write(call + "\n");
			} catch (java.io.IOException ignored) {
			}
		}
	}
}
