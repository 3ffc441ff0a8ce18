// Stand-in for the push SDK's message, which can't be had here: the fields the device layer hands on.
package cn.jpush.android.message;

import java.io.Serializable;

public class BaseMessage implements Serializable {
	public String messageSource;
	public String messageTitle;
	public String messageContent;
	public String messageType;
	public String messageExtras;
	public String messageId;
	public String messageData;
	public String appPackage;

	public boolean hasMessageData() {
		return messageData != null;
	}
}
