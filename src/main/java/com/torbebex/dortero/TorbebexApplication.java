/*
 * Application subclass whose onCreate only runs the base startup, adding nothing.
 */
package com.torbebex.dortero;

import android.app.Application;

public class TorbebexApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
