/*
 * Callback for payment results: onPayResult only logs the action string under PayManager.LOG_TAG.
 */
package com.game.pay;

import android.util.Log;

public class PayResultListener
{
    final PayManager manager;
    String stateText;

    public PayResultListener( PayManager manager )
    {
        this.manager = manager;
        stateText = "";
    }

    public void onPayResult( String payResult,int payType,int payValue,String action)
    {
        Log.i( PayManager.LOG_TAG , "PayResultListener" + action);

    }

}
