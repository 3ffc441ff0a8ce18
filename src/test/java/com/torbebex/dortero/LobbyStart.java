package com.torbebex.dortero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command (mvn -B test -Dtest=LobbyStart): starts the lobby as Android would
 * (create, start, resume), prints its log, the views it shows, its toasts and dialogs, then pauses
 * and destroys it. What reaches the game's native side is printed on stderr.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyStart {

	@Test
	public void start() throws Exception {
		// Sends Robolectric's log to stdout so the lobby's log is printed.
		ShadowLog.stream = System.out;
		ActivityController<TorbebexKessen> lobby = Robolectric.buildActivity(TorbebexKessen.class).create().start()
				.resume().visible();
		// Waits for the first toast, which comes only after work off the main thread, so the
		// printout includes it.
		TorbebexKessenTest.idleUntilToast();
		System.out.println("== the lobby shows:");
		print(lobby.get().getWindow().getDecorView(), "  ");
		System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("== dialog: " + (dialog == null ? null : shadowOf(dialog).getTitle()));
		lobby.pause().stop().destroy();
		// Runs what pause and destroy posted, so their log lines print before the end marker.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== paused and destroyed");
	}

	/**
	 * Depth first, two more spaces per level; views not VISIBLE are marked and TextView text,
	 * subclasses included, is quoted.
	 */
	private static void print(View view, String indent) {
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getName() + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)")
				+ text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
