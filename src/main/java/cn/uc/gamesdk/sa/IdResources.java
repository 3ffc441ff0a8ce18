/*
 * Holds two static, writable ids, named for a dialog layout and button.
 */
package cn.uc.gamesdk.sa;

public final class IdResources {
	public static int dialogLayoutId = 2130968576;
	public static int dialogButtonId = 2130968577;
}
