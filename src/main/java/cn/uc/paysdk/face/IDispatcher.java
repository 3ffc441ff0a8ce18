package cn.uc.paysdk.face;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.listener.CallbackListener;

import java.util.Map;

/**
 * A module's entry: its entry class's static getInstance() gives one, DexLoader registers it and
 * the shell hands it the commands entry.xml maps to it.
 */
public interface IDispatcher {
	/**
	 * Results reach the caller through listener, not through a return value.
	 */
	void invoke(Commands command, Bundle data, Activity activity, SDKCallbackListener listener);

	/**
	 * commands is a raw Map, so its entries are not type-checked.
	 */
	void register(Context context, String version, CallbackListener listener, Map commands);
}
