/*
 * Keeps an in-memory list of XXUpdateAppCashData records keyed by app id and moves it to and from
 * an XML file. The file has an Apps root holding app elements with an id attribute and version,
 * cashData, isDownLoad and fileSize children. readAppDownloadCashData parses a file into the list,
 * and setAppCashData updates or inserts one record. The lookup methods search by id, and
 * writeAppDownloadCashData overwrites the file with the whole list. One shared instance comes from
 * getInstance, and only clear empties the list, so reading again adds to what is held rather than
 * replacing it.
 */
package com.torbebex.dortero.update;

import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

@SuppressWarnings("rawtypes")
public class XXXmlUpdateService 
{
	/**
	 * Created on the first getInstance call and then shared by every caller.
	 */
	private static XXXmlUpdateService instance = null;
	/**
	 * Raw list holding only XXUpdateAppCashData, so every read casts. It keeps at most one record
	 * per app id: parsing skips ids already held, and setAppCashData updates in place.
	 */
	private List appCashDatas = null;
	
	private XXXmlUpdateService()
	{
		appCashDatas = new ArrayList<XXUpdateAppCashData>();
	}
	
	public static XXXmlUpdateService getInstance()
	{
		if (instance == null)
		{
			instance = new XXXmlUpdateService ();
			return instance;
		}
		
		return instance;
	}
	
    /**
     * Pull-parses the stream, starting a record at each app start tag and filling its fields from
     * the child elements' text. At the app end tag the record is added unless its id is already in
     * the list.
     */
    private void parseAppCashes(InputStream in) throws IOException, XmlPullParserException
	{  
    	XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例  
		parser.setInput(in, "UTF-8");               //设置输入流 并指明编码方式  
    	                                                                                                                  
        XXUpdateAppCashData appCashData = null;
        
		int eventType = parser.getEventType();  
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG: 
            
            	if ("app".equals(parser.getName()))
            	{
            		appCashData = new XXUpdateAppCashData();
            		// Index 0 takes the first attribute whatever its name, so id must be the first
            		// attribute of app, as saveAppCashes writes it.
            		appCashData.setAppId(parser.getAttributeValue(0));
                }
	            // Child tags are expected inside an app element, since appCashData is null outside
	            // one.
	            if ("version".equals(parser.getName()))
	            {
	                // nextText returns the element's text and leaves the parser on its end tag.
	                // Example: <version>3</version> gives "3", while an empty element gives "",
	                // which the setter stores as "0".
	                appCashData.setAppVersion(parser.nextText());
	            }
	            if ("cashData".equals(parser.getName()))
	            {
	                appCashData.setCashData(parser.nextText());
	            }
	            if ("isDownLoad".equals(parser.getName()))
	            {
	                appCashData.setIsDownlaod(parser.nextText());
	            }	    
	            if ("fileSize".equals(parser.getName()))
	            {
	                appCashData.setFileSize(parser.nextText());
	            }	    
                
                break;
                
            case XmlPullParser.END_TAG:
                if ("app".equals(parser.getName()))
                {
                	// Example: if the list already holds id "5" from an earlier read or from
                	// setAppCashData, a parsed app with id "5" is dropped, so the held values win
                	// over the file.
                	boolean bInClude = false;
                	for (int i=0; i<appCashDatas.size(); i++)
                	{
                		if (((XXUpdateAppCashData)appCashDatas.get(i)).getAppId().equals(appCashData.getAppId()))
                		{
                			bInClude = true;
                			break;
                		}
                	}
                	
                	if (!bInClude)
                		appCashDatas.add(appCashData);
                	// Reset so each app element fills a fresh record.
                	appCashData = null;
                }
                break;
            }
            eventType = parser.next();
        }
        
        Log.w("com.hswy.dzlobby", "parseAppCashes + AppCashData size : "+appCashDatas.size());
        
        for (int i=0; i<appCashDatas.size(); i++)
        {
        	XXUpdateAppCashData appData = (XXUpdateAppCashData)appCashDatas.get(i);
        	Log.w("com.hswy.dzlobby", 
        			"saveAppCashes + id : "+appData.getAppId()+" version ："+appData.getAppVersion()
        			+" cashData ："+appData.getCashData()  
        			+" isDownLoad ："+appData.getIsDownlaod()
        			+" fileSize ："+appData.getFileSize());
        }
	}

    /**
     * Writes the full list as XML, one app element per record in list order. It then flushes and
     * closes the stream it was given, so the caller must not use that stream afterwards.
     */
    private void saveAppCashes(OutputStream out) throws IOException 
    {  	
        Log.w("com.hswy.dzlobby", "saveAppCashes + AppCashData size : "+appCashDatas.size());
        
		XmlSerializer serializer = Xml.newSerializer();        
		serializer.setOutput(out, "UTF-8");
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "Apps");
		  
		for (Object dataObject : appCashDatas) 
		{
			XXUpdateAppCashData cashData = (XXUpdateAppCashData)dataObject;
			  
			serializer.startTag(null, "app");
			serializer.attribute(null, "id", cashData.getAppId());
			serializer.startTag(null, "version");
			serializer.text(cashData.getAppVersion());
			serializer.endTag(null, "version");
			serializer.startTag(null, "cashData");
			serializer.text(cashData.getCashData());
			serializer.endTag(null, "cashData");
			
			serializer.startTag(null, "isDownLoad");
			serializer.text(cashData.getIsDownlaod());
			serializer.endTag(null, "isDownLoad");
			
			serializer.startTag(null, "fileSize");
			serializer.text(cashData.getFileSize());
			serializer.endTag(null, "fileSize");
			serializer.endTag(null, "app");
			
        	Log.w("com.hswy.dzlobby", 
        			"saveAppCashes + id : "+cashData.getAppId()+" version ："+cashData.getAppVersion()
        			+" cashData ："+cashData.getCashData()  
        			+" isDownLoad ："+cashData.getIsDownlaod()
        			+" fileSize ："+cashData.getFileSize());
		}  
		  
		serializer.endTag(null, "Apps");
		serializer.endDocument();
		out.flush();
		out.close();
    }  
    
    public void clear()
    {
    	appCashDatas.clear();
    }
    
    /**
     * Linear search by exact id that returns the stored object itself, so changes made through it
     * alter the held record. Returns null when the id is not held.
     */
    public XXUpdateAppCashData getAppCashData(String AppId)
    {
    	for (int i=0; i<appCashDatas.size(); i++)
    	{
    		if (((XXUpdateAppCashData)appCashDatas.get(i)).getAppId().equals(AppId))
    		{
    			return ((XXUpdateAppCashData)appCashDatas.get(i));
    		}
    	}
    	
    	return null;
    }
    
    /**
     * Returns "0" for an unknown id, the same value an unset cash field holds, so the two cases
     * look alike to callers.
     */
    public String getDownLoadCashData(String AppId)
    {
    	for (int i=0; i<appCashDatas.size(); i++)
    	{
    		if (((XXUpdateAppCashData)appCashDatas.get(i)).getAppId().equals(AppId))
    		{
    			return ((XXUpdateAppCashData)appCashDatas.get(i)).getCashData();
    		}
    	}
    	
    	return "0";
    }
    
    /**
     * Try-with-resources closes the stream. Any exception, including a missing file or an XML
     * error, is printed and swallowed. Records completed before a parse error stay in the list.
     */
    public void readAppDownloadCashData(String path)
    {
    	try (FileInputStream in = new FileInputStream(path))
    	{
    		parseAppCashes (in);
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}    	
    }
    
    /**
     * For an existing id, copies the four value fields into the held record, keeping that object.
     * Otherwise the passed object itself is added, so later changes the caller makes to it alter
     * the held record.
     */
    public void setAppCashData(XXUpdateAppCashData appData)
    {
    	for (int i=0; i<appCashDatas.size(); i++)
    	{
    		if (((XXUpdateAppCashData)appCashDatas.get(i)).getAppId().equals(appData.getAppId()))
    		{
    			((XXUpdateAppCashData)appCashDatas.get(i)).setAppVersion(appData.getAppVersion());
    			((XXUpdateAppCashData)appCashDatas.get(i)).setCashData(appData.getCashData());
    			((XXUpdateAppCashData)appCashDatas.get(i)).setFileSize(appData.getFileSize());
    			((XXUpdateAppCashData)appCashDatas.get(i)).setIsDownlaod(appData.getIsDownlaod());
    			
    			return;
    		}
    	}
    	
    	appCashDatas.add(appData);
    }
    
    public void writeAppDownloadCashData(String path)
    {
    	try
    	{
    		// Passing false truncates and replaces the file rather than appending. Any failure is
    		// printed and swallowed.
    		saveAppCashes(new FileOutputStream(path, false));
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}    	
    }
}
