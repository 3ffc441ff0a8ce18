/*
 * Holds the SDK version string as an interface constant.
 */
package cn.uc.paysdk.face.commons;

public interface SDKBuild {
	String VERSION = "4.1.4";
}
