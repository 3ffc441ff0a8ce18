/*
 * One assets plugin-list record: its version code, expected file digest and owning installer.
 */
package cn.uc.gamesdk.sa.plugin;

class PluginEntry {
	public String digest;
	public int versionCode;
	final PluginInstaller installer;
	
	PluginEntry(PluginInstaller installer, int versionCode, String digest) {
		this.installer = installer;
		this.versionCode = versionCode;
		this.digest = digest;
	}
}
