// Stand-in for the pay SDK's core module (the vendor's billing service, which can't be had here),
// loaded from core.jar as entry.xml lists: InitSdk answers success, ExitSdk ends the module's
// session. It records the commands it was given.
package cn.uc.paysdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKStatus;
import cn.uc.paysdk.face.listener.CallbackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CoreModule implements IDispatcher {
	private static final CoreModule sInstance = new CoreModule();

	/** The commands this module was given, in order, for tests. */
	public static final List<Commands> calls = Collections.synchronizedList(new ArrayList<Commands>());

	/** The SDK version the shell registered this module with; null once ExitSdk ended it. */
	private String mVersion;

	public static CoreModule getInstance() {
		return sInstance;
	}

	@Override
	public void register(Context context, String version, CallbackListener listener, Map commands) {
		mVersion = version;
	}

	@Override
	public void invoke(Commands command, Bundle data, Activity activity, SDKCallbackListener listener) {
		calls.add(command);
		if (command == Commands.InitSdk) {
			listener.onSuccessful(SDKStatus.SUCCESSFUL, new Response(mVersion));
		} else if (command == Commands.ExitSdk) {
			mVersion = null;
		}
	}
}
