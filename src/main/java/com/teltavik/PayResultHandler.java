package com.teltavik;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torbebex.dortero.GameJNIPlatform;
import com.welravia.inapppaylib.a_2;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Turns the carrier billing answer into the engine's pay callback, in the form the other pay
 * parts use: "&pay_type=...&out_trade_no=...&reason=9999 (paid) or 9998&total_fee=...".
 */
class PayResultHandler extends Handler {

	final UnipayManager manager;

	PayResultHandler(UnipayManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		String params = "&pay_type=" + manager.paymentType;
		params += "&out_trade_no=" + GameJNIPlatform.getUnipayOrde();
		// Any result other than RESULT_PAID gives 9998, so the game cannot tell a cancel from a
		// failure.
		params += "&reason=" + (msg.what == a_2.RESULT_PAID ? "9999" : "9998");
		// selectedIndex must be a valid index into payAmountCodes when the billing answer arrives.
		params += "&total_fee=" + manager.payAmountCodes[manager.selectedIndex];
		Log.i(UnipayManager.TAG, "m_stringPayResultListener" + params);
		Cocos2dxHelper.payEntryCbJava2(0, 0, 0, 0, 0, 0, params);
	}
}
