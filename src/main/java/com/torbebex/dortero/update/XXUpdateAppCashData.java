/*
 * Holds one app's cached download record in five string fields, each starting at "0". Every setter
 * turns an empty string into "0", so no getter returns an empty string. A null argument throws
 * NullPointerException from equals.
 */
package com.torbebex.dortero.update;

public class XXUpdateAppCashData 
{
	private String  AppId		 = "0";		// app id	
	private String  AppVersion	 = "0";		// 下载版本
	private String  CashData	 = "0";		// 缓存
	private String  isDownload   = "0";		// 是否已经下载
	private String  FileSize 	 = "0";		// 文件大小
    
	public String getAppId()
	{
		return AppId;
	}
	
	public String getAppVersion()
	{
		return AppVersion;
	}
	
	public String getCashData()
	{
		return CashData;
	}
	
	public String getIsDownlaod()
	{
		return isDownload;
	}
	
	public String getFileSize()
	{
		return FileSize;
	}
	
	public void setAppId (String Id)
	{
		// Example: setAppId("") stores "0", while setAppId("12") stores "12".
		if (Id.equals(""))
			AppId = "0";
		else
			AppId = Id;
	}
	
	public void setAppVersion (String Version)
	{
		if (Version.equals(""))
			AppVersion = "0";
		else
			AppVersion = Version;
	}
	
	public void setCashData (String CData)
	{
		if (CData.equals(""))
			CashData = "0";
		else
			CashData = CData;
	}
	
	public void setIsDownlaod (String bDownload)
	{
		if (bDownload.equals(""))
			isDownload = "0";
		else
			isDownload = bDownload;
	}
	
	public void setFileSize (String Size)
	{
		if (Size.equals(""))
			FileSize = "0";
		else
			FileSize = Size;
	}
}
