package cn.uc.paysdk.face;

import cn.uc.paysdk.face.listener.CallbackListener;

/**
 * An activity that hosts module UI; the module sets the listener that hears its lifecycle.
 */
public interface IActivityControl {
	/**
	 * The module passes the listener that hears this activity's lifecycle events.
	 */
	void setListener(CallbackListener listener);
}
