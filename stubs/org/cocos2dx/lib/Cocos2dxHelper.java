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
		System.err.println(name + "(" + a + ", " + b + ", " + c + ", " + d + ", " + e + ", " + f + ", " + params + ")");
	}
}
