/*
 * Fields describing one app: label, package, version name and code.
 */
package cn.jpush.android.device;

final class AppInfo {
	String name;
	String packageName;
	String versionName;
	int versionCode;
}
