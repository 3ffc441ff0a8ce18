// Stand-in for the pay SDK's pay module (the vendor's billing service, which can't be had here),
// loaded from pay.jar as entry.xml lists. Pay opens the pay page (SDKActivity, through the shell's
// listener); when it shows, the order is answered unpaid (onErrorResponse, ERROR_CODE_PAY_FAIL)
// unless a test set paidOrderId, which is then answered paid (onSuccessful with that order).
// It records the requests it was given.
package cn.uc.paysdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.face.commons.SDKStatus;
import cn.uc.paysdk.face.listener.CallbackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayModule implements IDispatcher {
	private static final PayModule sInstance = new PayModule();

	/** The pay requests the shell handed on, in order, for tests. */
	public static final List<Bundle> requests = new ArrayList<Bundle>();

	/** The order a test set as paid; null answers unpaid. */
	public static String paidOrderId;

	private CallbackListener mShellListener;

	private SDKCallbackListener mPending;

	public static PayModule getInstance() {
		return sInstance;
	}

	@Override
	public void register(Context context, String version, CallbackListener listener, Map commands) {
		mShellListener = listener;
	}

	@Override
	public void invoke(Commands command, Bundle data, Activity activity, SDKCallbackListener listener) {
		if (command == Commands.Pay) {
			requests.add(data);
			mPending = listener;
			Bundle page = new Bundle(data);
			page.putString("from", "pay");
			Bundle extras = new Bundle();
			extras.putParcelable("intent", new Intent().putExtra("data", page));
			mShellListener.callback(0, extras);
		} else if (command == Commands.ActivityCallback) {
			SDKCallbackListener pending = mPending;
			mPending = null;
			if (pending != null && paidOrderId != null) {
				pending.onSuccessful(SDKStatus.SUCCESSFUL, new Response(paidOrderId));
			} else if (pending != null) {
				pending.onErrorResponse(new SDKError("unpaid", SDKStatus.ERROR_CODE_PAY_FAIL));
			}
			activity.finish();
		}
	}
}
