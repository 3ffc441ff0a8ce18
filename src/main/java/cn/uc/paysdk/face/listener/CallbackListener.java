package cn.uc.paysdk.face.listener;

/**
 * How modules call back into the shell (and the shell's activity into a module): a command number
 * and its data.
 */
public interface CallbackListener {
	/**
	 * The type of the returned value depends on the command, and callers must cast it.
	 */
	Object callback(int command, Object extras);
}
