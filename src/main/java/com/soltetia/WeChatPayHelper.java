/*
 * Coordinates a WeChat payment through a lazily created singleton that shares static state.
 * isWxPayAvailable or sendPayRequest must run before reportPayStatus, because they create the
 * static wxApi that it dereferences, and setGameContext must come before any of them. startPay
 * records the amount and entrance and reports status. sendPayRequest builds the request from
 * GameJNIPlatform values. queryPayResult later reads a stored result, builds payResultParams for
 * Cocos2dxHelper and may schedule PayResultTask. Status flows back through
 * TorbebexKessen.weiXinPayResult with the CODE_* values.
 */
package com.soltetia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.torbebex.dortero.TorbebexKessen;
import com.torbebex.dortero.GameJNIPlatform;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.cocos2dx.lib.Cocos2dxHelper;

public class WeChatPayHelper {

	// 微信支付错误代码
	public static final int CODE_SUCCESS = 10000;
	public static final int CODE_PAY_START = 10001;
	public static final int CODE_WX_NOT_INSTALLED = 10002;//未安装微信
	public static final int CODE_WX_NOT_SUPPORTED = 10003;//微信版本不支持微信支付
	public static final int CODE_RESERVED_4 = 10004;
	public static final int CODE_RESERVED_5 = 10005;
	public static final int CODE_RESERVED_6 = 10006;
	
	/**
	 * This field is static and shared: each isWxPayAvailable and sendPayRequest call replaces it,
	 * and reportPayStatus reads whichever instance was stored last.
	 */
	private static com.tencent.c.b.h.a  wxApi;
	
	// Log Tag
	private static final String logTag = null;

	// instance
	private static WeChatPayHelper instance = null;

	/**
	 * Holds the last startPay amount in fen as a decimal string; it is null until startPay runs,
	 * and queryPayResult then concatenates it as "null" into total_fee.
	 */
	public static String  payMoneyFen = null;
	
	/**
	 * Rebuilt by queryPayResult and read by PayResultTask on its timer thread.
	 */
	public static String payResultParams = "";

	// 当前activity
	private Activity activity = null;
	/**
	 * This field is static even though an instance setter assigns it, so every instance shares one
	 * context for the Toast, the SharedPreferences and the API creation.
	 */
	private static TorbebexKessen gameContext;

	// 微信appID
	private String wxAppId = "";

	// one thread for every second pay report; a PayResultTask cancels only itself, not its timer
	private Timer timer = null;
	
	public static String payEntrance; 
	
	// get instance
	public static WeChatPayHelper getInstance() {
		if (instance == null) {
			instance = new WeChatPayHelper();
		}
		return instance;
	}


	/**
	 * Joins each pair as name=value& in list order and appends key=. It then digests that text
	 * twice over, separated by a literal and followed by two newlines, and upper-cases the result;
	 * for [(a,1)] the joined part is a=1&key=.
	 */
	public String buildSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("");

		String appSign = DigestUtil.digest(
				(sb.toString() + "sign str\n" + sb.toString() + "\n\n")
						.getBytes()).toUpperCase();
		Log.e("orion", appSign);
		return appSign;
	}

	public void startPay(long iUserId , double iMoney , long channel_id, int game_id, 
			   int pay_Entrance ,int payment_type, int menu_id) 
	{

		// orderInfo only feeds the log lines below.
		String orderInfo = "";
	
		orderInfo = orderInfo + "#iUserId=";
		orderInfo = orderInfo + iUserId;
		orderInfo = orderInfo + "#game_id=";
		orderInfo = orderInfo + game_id;
		orderInfo = orderInfo + "#mobile_type=";
		orderInfo = orderInfo + "android";
		orderInfo = orderInfo + "#pay_Entrance=";
		orderInfo = orderInfo + pay_Entrance;
		orderInfo = orderInfo + "#payment_type=";
		orderInfo = orderInfo + payment_type;
		
		orderInfo = orderInfo + "#channelID=";
		orderInfo = orderInfo + GameJNIPlatform.getChannelid();
		
		orderInfo = orderInfo + "#out_trade_no=";

		Log.i(logTag,"m_string+++++++++ Pay_Code(iMoney)" + orderInfo);
		// The amount is sent in fen, rounded to the nearest fen.
		payMoneyFen = String.valueOf(Math.round(iMoney*100));
		// Gives the same value as payMoneyFen and is only logged. Rounding matters here because
		// 0.29*100 is 28.999999999999996 as a double, which a plain cast would turn into 28
		// instead of 29.
		int money = (int)Math.round(iMoney*100);
		Log.i(logTag,"m_string+++++++++ " + "m_iMoney" + money);
		Log.i(logTag,"m_string+++++++++ Pay_Code(iMoney)" + orderInfo);
		
		payEntrance = String.valueOf(pay_Entrance);
		
		// startPay never sends the payment itself; sendPayRequest is a separate call.
		reportPayStatus();
		
		return ;
	}

	public void setGameContext(TorbebexKessen gameContext) {
		this.gameContext = gameContext;
	}
	public void setWxAppId(String wxAppId) {
		Log.w("chocolate", "set wexin id :" + wxAppId);
		this.wxAppId = wxAppId;
	}
	public String createNonceStr() {
		Random random = new Random();
		byte[] bToMd5 = String.valueOf(random.nextInt(10000)).getBytes();
		String md5Nonce = DigestUtil.digest(bToMd5);
		return md5Nonce;
	}

	/**
	 * @return return true if avaliable
	 */
	public boolean isWxPayAvailable() {
		// Recreates wxApi from gameContext and the app id, then reports the first failed check
		// (b() false gives CODE_WX_NOT_INSTALLED, c() false gives CODE_WX_NOT_SUPPORTED) before
		// returning false.
		wxApi = com.tencent.c.b.h.c.a(gameContext, getWxAppId());
		wxApi.a(getWxAppId());
		
		if (!wxApi.b()) //未安装微信
		{
			TorbebexKessen.weiXinPayResult(CODE_WX_NOT_INSTALLED);
		}
		else if( !wxApi.c() )//微信版本不支持微信支付 
		{
			TorbebexKessen.weiXinPayResult(CODE_WX_NOT_SUPPORTED);
		}
		else 
		{
			return true; 
		}	
		return false;
	}

	//微信支付开始
	public void reportPayStatus(){
		Log.d("d", "!!!!!!!!!startWeiXinpayhhhhhhhhhhhhhhh");
		// Runs the same b()/c() checks without recreating wxApi, so a null wxApi throws
		// NullPointerException here; if both pass, it reports CODE_PAY_START.
		if (!wxApi.b()) //未安装微信
		{
			TorbebexKessen.weiXinPayResult(CODE_WX_NOT_INSTALLED);
			return;
		}
		if( !wxApi.c() )//微信版本不支持微信支付 
		{
			TorbebexKessen.weiXinPayResult(CODE_WX_NOT_SUPPORTED);
			return;
		}
		Log.d("d", "!!!!!!!!!startWeiXinpayhhhhhhhhhhhhhhh");
		TorbebexKessen.weiXinPayResult(CODE_PAY_START); 
	}
	
	public String getPayMoneyFen()
	{
		return payMoneyFen;		
	}
	//发送支付请求
	public void sendPayRequest(){
		
		// Toast.makeText needs a thread with a Looper, so this method belongs on the UI thread.
		Toast.makeText(gameContext, "正在调起微信支付", Toast.LENGTH_SHORT).show();
		wxApi = com.tencent.c.b.h.c.a(gameContext,getWxAppId());
		Log.i(logTag,"m_string+++++++++ sendPayReq1111111");

		// package is fixed to Sign=WXPay, and req.i takes GameJNIPlatform's signature; buildSign's
		// result below is only logged.
		com.tencent.c.b.g.a req = new com.tencent.c.b.g.a();
		req.c = getWxAppId();
		req.d = GameJNIPlatform.getApp_partnerId();
		req.e = GameJNIPlatform.getApp_prepayid();
		req.h = "Sign=WXPay";
		req.f = GameJNIPlatform.getApp_noncestr();
		req.g = GameJNIPlatform.getApp_timestamp();
		req.i = GameJNIPlatform.getApp_signature();
		
		// 签名参数（仅用于日志输出）
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.c));
		signParams.add(new BasicNameValuePair("noncestr", req.f));
		signParams.add(new BasicNameValuePair("package", req.h));
		signParams.add(new BasicNameValuePair("partnerid", req.d));
		signParams.add(new BasicNameValuePair("prepayid", req.e));
		signParams.add(new BasicNameValuePair("timestamp", req.g));

		Log.w("2222", " genSign(signParams)+++++++++ " + buildSign(signParams));
		wxApi.a(req);
		
		
		Log.d("d", "!!!!!!!!!2222222444444444444");
		
	}
	
	public void reportPaySuccess(){
		TorbebexKessen.weiXinPayResult(CODE_SUCCESS);
	}
	
	
	/**
	 * The value stored under name in the prefs file test selects the branch. -2 only logs, while
	 * -1 and 1 build the same string with reason 9998 or 9999 and send it via payEntryCbJava2;
	 * only 1 schedules PayResultTask. A missing key reads as "", which matches no branch.
	 */
	public void queryPayResult(){
		Log.d("d", "!!!!!!!!!viewWeiXinPayResult444444444444");
		SharedPreferences user=gameContext.getSharedPreferences("test",gameContext.MODE_PRIVATE); 
    	String result = user.getString("name", ""); 
    	if(result != null)
    	{
    		SharedPreferences.Editor editor=user.edit();
			// Cleared first, so the -2 branch and unknown values leave it empty for PayResultTask.
			payResultParams="";

			if (result.equals("-2")) {
				Log.i(logTag, "m_stringPayResultListener --------2" + payResultParams);

			} else if (result.equals("-1")) {
				payResultParams = payResultParams + "&pay_type=16";
				payResultParams = payResultParams + "&out_trade_no=";
				payResultParams = payResultParams + GameJNIPlatform.getWeiXinPayOrde();
				payResultParams = payResultParams + "&reason=";
				payResultParams = payResultParams + "9998";
				payResultParams = payResultParams + "&total_fee=";
				payResultParams = payResultParams + this.getPayMoneyFen();
				payResultParams = payResultParams + "&appid=";
				payResultParams = payResultParams + this.getWxAppId();

				Log.i(logTag, "m_stringPayResultListener ---------1" + payResultParams);
				
				Cocos2dxHelper.payEntryCbJava2(0,0,0,0,0,0,payResultParams);

			} else if (result.equals("1")) {

				payResultParams = payResultParams + "&pay_type=16";
				payResultParams = payResultParams + "&out_trade_no=";
				payResultParams = payResultParams + GameJNIPlatform.getWeiXinPayOrde();
				payResultParams = payResultParams + "&reason=";
				payResultParams = payResultParams + "9999";
				payResultParams = payResultParams + "&total_fee=";
				payResultParams = payResultParams + this.getPayMoneyFen();
				payResultParams = payResultParams + "&appid=";
				payResultParams = payResultParams + this.getWxAppId();
				Log.i(logTag, "m_stringPayResultListener000000000000" + payResultParams);
				
				Cocos2dxHelper.payEntryCbJava2(0,0,0,0,0,0,payResultParams);

				
				
				// The Timer is created once and reused. Each result of 1 adds one PayResultTask
				// that starts after 2000 ms and cancels itself on that first run, so the 3000 ms
				// period never repeats it.
				if (timer == null) {
					timer = new Timer();
				}
				timer.schedule(new PayResultTask(this), 2000, 3000);					
				}

			// Resetting the stored value keeps the next query from handling the same result again;
			// commit writes synchronously.
			editor.putString("name", "").commit();
    	}
		
	}

	/**
	 * Returns the literal YOUR_WECHAT_APP_ID while no id has been set, since wxAppId starts as "".
	 */
	public String getWxAppId() {
		Log.w("chocolate" , "getWeiXinAppID");
		Log.w("chocolate", "wexin id :" + wxAppId);
		if( wxAppId.equals("") ) {
			return "YOUR_WECHAT_APP_ID";
		} 
		else { 
			
			return wxAppId; 
		}
	}

}
