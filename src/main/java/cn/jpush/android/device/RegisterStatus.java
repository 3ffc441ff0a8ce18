package cn.jpush.android.device;

// Where the registration id was found, or how it was made.
enum RegisterStatus {
	/**
	 * Declaration order fixes ordinal() and the order of values().
	 */
	PREFS, SETTINGS, FILE, FALLBACK, GENERATED
}
