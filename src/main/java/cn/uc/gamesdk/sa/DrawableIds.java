/*
 * Holds a static, writable drawable resource id named for an icon.
 */
package cn.uc.gamesdk.sa;

public final class DrawableIds {
	public static int iconId = 2130837504;
}
