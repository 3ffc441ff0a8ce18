package cn.uc.paysdk.face;

/**
 * The commands the shell hands to the loaded modules; entry.xml maps each to the module serving it.
 */
public enum Commands {
	CheckAndDownload, ExitSdk, InitSdk, Pay, ActivityCallback;

	/**
	 * The command of that name, or null for a name no command has.
	 */
	public static Commands getCommand(String name) {
		for (Commands command : values()) {
			// The match is exact and case-sensitive. A null name matches nothing.
			if (command.name().equals(name)) {
				return command;
			}
		}
		return null;
	}
}
