package cn.uc.gamesdk.sa.plugin;

class PluginEntry {
	public String digest;
	public int versionCode;
	final PluginManager2 manager;
	
	PluginEntry(PluginManager2 pluginmanager, int versionCode, String digest) {
		manager = pluginmanager;
		this.versionCode = versionCode;
		this.digest = digest;
	}
}
