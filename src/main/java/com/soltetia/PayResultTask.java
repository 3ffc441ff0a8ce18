/*
 * A TimerTask that passes WeChatPayHelper.payResultParams to Cocos2dxHelper.payEntryCbJava and
 * then cancels itself, so a periodic schedule runs it only once.
 */
package com.soltetia;

import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;

class PayResultTask extends TimerTask {
	
	final WeChatPayHelper helper;

	PayResultTask(WeChatPayHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		try 
		{
			Cocos2dxHelper.payEntryCbJava(0,0,0,0,0,0,WeChatPayHelper.payResultParams);
			
			
			cancel();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		cancel();

	}
}
