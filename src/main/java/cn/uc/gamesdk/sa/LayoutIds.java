/*
 * Holds one static, writable layout resource id used by the SDK.
 */
package cn.uc.gamesdk.sa;

public final class LayoutIds {
	public static int layoutId = 2130903040;
}
