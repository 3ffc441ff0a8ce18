/*
 * Dispatches messages posted by background work, such as downloads and payment helpers, on the
 * handler's thread. It switches on msg.what to open the store page, place a phone call, track
 * download progress, unzip finished downloads, hide the web view's keyboard, drive WeChat Pay, or
 * toast payment text. Download state lives in static maps on TorbebexKessen that this handler
 * updates: progress per content ID, downloading and success flags, and the running tasks.
 */
package com.torbebex.dortero;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.soltetia.WeChatPayHelper;
import com.torbebex.dortero.download.ZipExtractorTask;

import java.util.Map;

class KessenMessageHandler extends Handler {
	final TorbebexKessen kessen;
	/**
	 * Copies the static callback string once, when the handler is built, so later changes to it
	 * are not seen here.
	 */
	final String m_string = TorbebexKessen.pay_callback_string;
	KessenMessageHandler(TorbebexKessen kessen) {
		this.kessen = kessen;
	}
	public void handleMessage(Message msg) {
		// msg.obj is cast before the switch for every message, so a non-String obj throws whatever
		// the case is. Only the Alipay and pay-result cases read it.
		String payText = (String)msg.obj;
		switch (msg.what) {
		case TorbebexKessen.HANDLER_GOTO_GOOGLE:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id="
					+ kessen.getPackageName()));
			kessen.startActivity(intent);
			break;
		case TorbebexKessen.HANDLER_GOTO_PHONENUM:
            if(TorbebexKessen.m_phoneNum != null){ 
                
                // ACTION_CALL places the call directly rather than opening the dialer. The number
                // is cleared afterwards, so each assignment leads to a single call.
                Intent phoneIntent = new Intent(Intent.ACTION_CALL, 
                		Uri.parse("tel:" + TorbebexKessen.m_phoneNum)); 
                kessen.startActivity(phoneIntent); 
                TorbebexKessen.m_phoneNum = null;
                Log.w("+++++++++fuck SimState", "aaaaaaaa : " + TorbebexKessen.m_phoneNum);
            } 
            break; 
		case TorbebexKessen.HANDLER_DOWNLOAD_CONTENT_PROCESS:
			int downloadcontentid = 0;
			downloadcontentid = msg.getData().getInt("contentid");
			int downloadSize = msg.getData().getInt("downloadsize");
			// Keeps the largest size seen for each content ID, so a late progress message cannot
			// move progress backwards. For example, a stored 500 and an incoming 300 leave 500.
			if (TorbebexKessen.downloadContentProgress.containsKey(downloadcontentid)){
				for (Map.Entry<Integer, Integer> entry : TorbebexKessen.downloadContentProgress
						.entrySet()) {	
					if (entry.getKey().intValue() == downloadcontentid) {
						if (downloadSize >= entry.getValue().intValue()){
							entry.setValue(downloadSize);
						}
						break;
					}
				}
			}
			else{
				TorbebexKessen.downloadContentProgress.put(downloadcontentid, downloadSize);
			}
			break;
		case TorbebexKessen.HANDLE_DOWNLOAD_CONTENT_END:
			downloadcontentid = msg.getData().getInt("contentid");
			String AbsolutePathNoName = msg.getData().getString("AbsolutePathNoName");
			String AbsoluteName = msg.getData().getString("AbsolutePath");
			String FileNameNoPath = msg.getData().getString("FileNameNoPath");
			// Stops the task registered under this ID; the containsKey check guards the walk over
			// the map.
			if (TorbebexKessen.m_DownloadContentTask.containsKey(downloadcontentid)){		
				for (Map.Entry<Integer, DownloadContentTask> entry : TorbebexKessen.m_DownloadContentTask
					.entrySet()) {	
					if (entry.getKey().intValue() == downloadcontentid) {
						entry.getValue().exit();
					}
				}
			}
			// Marks the ID as no longer downloading (0) and as succeeded (1), adding the entries
			// when they are absent.
			if (TorbebexKessen.downloadingFlags.containsKey(downloadcontentid)){
				for (Map.Entry<Integer, Integer> entry : TorbebexKessen.downloadingFlags
						.entrySet()) {	
					
					if (entry.getKey().intValue() == downloadcontentid) {
						entry.setValue(0);
					}
				}
			}			
			else{
				TorbebexKessen.downloadingFlags.put(downloadcontentid, 0);
			}
			if (TorbebexKessen.downloadSuccessFlags.containsKey(downloadcontentid)){
				for (Map.Entry<Integer, Integer> entry : TorbebexKessen.downloadSuccessFlags
						.entrySet()) {	
					
					if (entry.getKey().intValue() == downloadcontentid) {
						entry.setValue(1);
					}
				}
			}			
			else{
				TorbebexKessen.downloadSuccessFlags.put(downloadcontentid, 1);
			}
			// Unzips the archive into a folder named after it in the same directory. For example,
			// /dir/pack.zip goes into /dir/pack.
			ZipExtractorTask task = new ZipExtractorTask(AbsoluteName,FileNameNoPath,AbsolutePathNoName + "/" + FileNameNoPath,TorbebexKessen.m_pkActivity.getApplicationContext(),true);
			task.execute();
			break;
		case TorbebexKessen.HANDLER_CLOSE_WEBVIEW_KEYBOARD: {
				if (kessen.m_kWebView != null) {
					// Hides the soft keyboard from the web view's window, then gives the web view
					// focus again.
					InputMethodManager imm = (InputMethodManager)kessen.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(kessen.m_kWebView.getWindowToken(), 0);
					}
					kessen.m_kWebView.requestFocus();
				}
		}
		break;
		case TorbebexKessen.HANDLER_PAY_WEIXIN_RESULT:
			// WeChat Pay work goes to the singleton helper: this case queries the payment result,
			// and the next one sends the payment request.
			WeChatPayHelper.getInstance().queryPayResult();
			break;
		case TorbebexKessen.HANDLER_GOTO_WEIXINPAY:
			WeChatPayHelper.getInstance().sendPayRequest();
			break;
		case TorbebexKessen.HANDLER_PAY_WEIXIN_UNINSTALL:
			Toast.makeText(TorbebexKessen.m_pkActivity, "未安装微信,请下载安装", Toast.LENGTH_SHORT).show();
			break;
		case TorbebexKessen.HANDLER_PAY_WEIXIN_NOSPORRT:
			Toast.makeText(TorbebexKessen.m_pkActivity, "当前微信版本不支持支付功能", Toast.LENGTH_SHORT).show();	
			break;
		case TorbebexKessen.HANDLER_ALIPAY_SUCESS:
			Toast toast = Toast.makeText(kessen.getApplicationContext(), payText, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// After the toast, reports the Alipay success to the callback with code "5" and the
			// toast text as the third argument.
			TorbebexKessen.MMPayCallback("5", "", payText, "", "");
			break;
		case TorbebexKessen.HANDLER_ALIPAY_CALLBACK:
			toast = Toast.makeText(kessen.getApplicationContext(), payText, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			break;
		case TorbebexKessen.HANDLER_VIEW_PAY_RESULT:
			toast = Toast.makeText(kessen.getApplicationContext(), payText, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			break;
		default:
			break;
		}
	}
}
