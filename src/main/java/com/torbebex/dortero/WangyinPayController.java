/*
 * Connects the Cocos2d-x game to a payment SDK that is reached through the class a. init binds a
 * lazily created singleton to the activity. payWithCodeNo then stores the order values and starts
 * the payment. onActivityResult reads the "pay_result" extra for request code 10: on success it
 * builds a query-style string and hands it to the native callbacks, and on fail or cancel it shows
 * a toast. string2JSON splits "key=value&..." text into a JSONObject. init must run before paying,
 * because tbActivity is used for the payment call and for every dialog and toast.
 */
package com.torbebex.dortero;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.unionpay.a;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class WangyinPayController  {
	 static final String TAG = null ;
	private static WangyinPayController instance = null;
	TorbebexKessen tbActivity;
	public final static int WangYinRequestCode = 10;
	public static String payResultParams = "";
	String m_pay_money;
	String m_out_trade_no;
	String m_result;
	
	/**
	 * Creates the shared instance on the first call; later calls return the same object, so its
	 * fields carry over between payments.
	 */
	public static WangyinPayController getInstance() { // 获得当前类的实例
		if (null == instance) {
			instance = new WangyinPayController();
		}
		
		return instance;
	}
	
	/**
	 * Joins the formatted current time with a random int and keeps the first 15 characters;
	 * substring(0, 15) throws StringIndexOutOfBoundsException if the joined text is shorter.
	 */
	private String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("");
		String time = format.format(new Date());
		Random r = new Random();
		String orderNu = "" + time + r.nextInt();
		String orderNo = orderNu.substring(0, 15);
		Log.d(TAG, "outTradeNo: " + orderNo);
		return orderNo;// 订单号最长为15位数
	}
	
	private String getString(String strIn, String strSign, String strKey, String strSign_type) {
		try {
			JSONObject jsonObj = string2JSON(strIn, "&");
			// Keeps the text before the first occurrence of strSign; indexOf gives -1 when strSign
			// is absent, substring then throws, and the catch below logs the exception.
			String strSourceMessage = strIn.substring(0, strIn.indexOf(strSign));
			String strPayKey = jsonObj.getString(strKey).replace("\"", "");
			String strPaySignType = jsonObj.getString(strSign_type).replace("\"", "");
			
			Log.i("result", "!!!!!!!!!!!!!!!!!!!!m_getString " + strPayKey);
		} catch ( Exception e) {
			e.printStackTrace();
			Log.i("Result", "Exception =" + e);
		}
		
		String strResult = null;
		Log.i("Result", "checkSign =" + strResult);
		return strResult;
	}
	
	public void init(TorbebexKessen appActivity) {
		Log.w("孤獨的巧克力", "WangyinPayController::init");
		tbActivity = appActivity;
	}
	
	
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
			Log.w("孤獨的巧克力", "WangyinPayController::onActivityResult -- requestCode = " + requestCode);
			
			Log.i("onActivityResult", "!!!!!!!!!!!!!!!!!!!!onActivityResult " + requestCode);
			
			// Other request codes are ignored, and so is a null data Intent.
			if (WangYinRequestCode == requestCode) {
				if (data != null) {
					String str = data.getExtras().getString("pay_result");
					// Cleared first so that each result builds a fresh string instead of appending
					// to the previous one.
					payResultParams = "";
					
					if (str.equalsIgnoreCase("success")) {
						
						// Builds
						// "&pay_type=8&out_trade_no=<m_out_trade_no>&reason=9999&total_fee=",
						// using the order value that payWithCodeNo stored.
						payResultParams += "&pay_type=8";
						payResultParams += ("&out_trade_no=");
						payResultParams += m_out_trade_no;
						payResultParams += ("&reason=");
						payResultParams += "9999";
						payResultParams += ("&total_fee=");
						
						payResultParams += "";
						
						Log.i(TAG, "m_stringPayResultListener000000000000" + payResultParams);
						
						// The result goes to native code at once through payEntryCbJava2, and
						// again later through payEntryCbJava from the timer task.
						Cocos2dxHelper.payEntryCbJava2(0, 0, 0, 0, 0, 0, payResultParams);
						Timer timer = new Timer();
						TimerTask task = new TimerTask() {
							@Override
							public void run() {
								try {
									Log.i(TAG, "m_stringPayResultListener11111111111" + payResultParams);
									Cocos2dxHelper.payEntryCbJava(0, 0, 0, 0, 0, 0, payResultParams);
									this.cancel();
								} catch (Exception e) {
									e.printStackTrace();
								}
								this.cancel();
							}
						};
						
						// The first run comes after 2000 ms, with a 3000 ms period, but run
						// cancels the task every time, so payEntryCbJava fires once, about two
						// seconds after payEntryCbJava2.
						timer.schedule(task, 2000, 3000);// 隔2秒执行定时任务...
						
					} else if (str.equalsIgnoreCase("fail")) {
						Toast.makeText(tbActivity, "", Toast.LENGTH_LONG).show();
					} else if (str.equalsIgnoreCase("cancel")) {
						Toast.makeText(tbActivity, "支付已被取消", Toast.LENGTH_LONG).show();
					}
				}
			}
	}
	
	public void payWithCodeNo(String strTn, String m_money) {
		this.m_out_trade_no = m_money; //订单号
		
		Log.i("payWithCodeNo", "!!!!!!!!!!!!!!!!!!!!orderNo " + strTn);
		Log.i("payWithCodeNo", "!!!!!!!!!!!!!!!!!!!!m_money " + m_money);
		
		String orderNo = strTn;
		
		this.m_pay_money = m_money;
		
		// A return of -1 leads to the dialog below, whose positive button passes the activity to
		// a.a.
		int ret = a.a(tbActivity, null, null, orderNo, "");
		
		if (ret == -1) {
			
			new Thread(new Runnable() //开一子线程
			{
				public void run() {
					
					AlertDialog.Builder builder = new AlertDialog.Builder(tbActivity);
					builder.setTitle("");
					builder.setMessage("");
					builder.setPositiveButton("", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (dialog instanceof AlertDialog) {
								a.a(tbActivity);
							}
						}
					});
					builder.setNegativeButton("", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (dialog instanceof AlertDialog) {
								
							}
						}
					});
					// Looper.prepare gives this new thread a message queue so that the dialog can
					// be created and shown on it; Looper.loop then blocks the thread while it
					// processes messages.
					Looper.prepare();
					AlertDialog alert = builder.create();
					alert.show();
					Looper.loop();
				}
			})
			.start();
		}
	}
	
	
	/**
	 * Each piece is split on strSpilt, which is a regex; the key is the text before the first "=",
	 * and the value is everything after it. For example, "a=1&b=x=y" gives {"a":"1","b":"x=y"}. A
	 * later duplicate key replaces an earlier one. A piece without "=" makes substring throw; the
	 * catch then stops the loop, and the pairs added so far are returned.
	 */
	public JSONObject string2JSON(String strIn, String strSpilt) {
		JSONObject jsonObj = new JSONObject();
		try {
			String[] arrStr = strIn.split(strSpilt);
			for (int i = 0; i < arrStr.length; i++) {
				String[] arrKeyStr = arrStr[i].split("=");
				jsonObj.put(arrKeyStr[0], arrStr[i].substring(arrKeyStr[0].length() + 1));
			}
		} catch ( Exception e) {
			e.printStackTrace();
		}
		
		return jsonObj;
	}
	
}
