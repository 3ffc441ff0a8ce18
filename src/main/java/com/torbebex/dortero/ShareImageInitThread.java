/*
 * Background thread that sets the two share image URLs and has the activity prepare image paths
 * from them. It then posts message 1 to the activity through ShareSDK's UIHandler after 100 ms.
 */
package com.torbebex.dortero;

import cn.sharesdk.framework.utils.UIHandler;

class ShareImageInitThread extends Thread {
	final TorbebexKessen kessen;
	ShareImageInitThread(TorbebexKessen kessen) {
		this.kessen = kessen;
	}
	@Override
	public void run()
	{
		TorbebexKessen.SHARE_IMAGE_URL = "http://mobile.gamehost.example/gameconfig/NewPhoneDDZ/SiteID_10/Game_Icon/newlobby_share.jpg";
		TorbebexKessen.SHARE_IMAGE_URL_WeChat = "http://mobile.gamehost.example/gameconfig/NewPhoneDDZ/SiteID_10/Game_Icon/newlobby_share_weChat.jpg";
		kessen.initImagePath(); 
		kessen.initImageWeChatPath();
		UIHandler.sendEmptyMessageDelayed(1,100,kessen);
	}
	
}
