package com.torbebex.dortero;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness on the 0-255 scale of the system setting: SetLightness sets it for the
 * activity's window, GetLightness reads the window's value, or the system's while the window
 * follows the system.
 */
public class LightnessControl {

	public static void SetLightness(Activity act, int value) {
		WindowManager.LayoutParams lp = act.getWindow().getAttributes();
		// Window brightness runs 0.0 to 1.0, e.g. 128 becomes about 0.502; values outside 0-255
		// are not clamped.
		lp.screenBrightness = value / 255.0f;
		act.getWindow().setAttributes(lp);
	}

	public static int GetLightness(Activity act) {
		float brightness = act.getWindow().getAttributes().screenBrightness;
		// A negative value means the window follows the system; 255 is returned when the system
		// setting can't be read.
		if (brightness >= 0) {
			return Math.round(brightness * 255);
		}
		return Settings.System.getInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}
}
