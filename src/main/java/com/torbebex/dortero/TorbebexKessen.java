/*
 * Hosts the Cocos2d-x game lobby and acts as the bridge between the native game layer and Android
 * services. onCreate loads and wires sharing, push, location, payment, tracking and update SDKs.
 * Static entry points reach the running instance through m_pkActivity and m_pkActInstance. Work
 * that must touch views is moved to the UI thread with runOnUiThread or by posting Messages to
 * handler, HandlerUpdateUI or UIHandler, and outcomes return through the static native methods.
 * Shared state lives in static fields: third-party login data, share paths and texts, per-content
 * download maps keyed by content ID, and the SingleGameData that passLoginInfo fills and
 * startSingleGame reads. Many static methods dereference m_pkActivity, so they need onCreate to
 * have run first.
 */
package com.torbebex.dortero;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.R;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;

import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baiduloc.LocationActivity;
import com.baiduloc.MyLocationListener;
import com.galtevik.QrCodeUtil;
import com.torbebex.dortero.download.FileService;
import com.torbebex.dortero.download.ZipExtractorTask;
import com.torbebex.dortero.file.FileHelper;
import com.tracking.TrackingAgent;
import com.excelliance.kxqp.sdk.IQueryUpdateCallback;
import com.tencent.c.b.h.a;
import com.tencent.tauth.Tencent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditBoxDialog;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class TorbebexKessen extends Cocos2dxActivity implements Handler.Callback, PlatformActionListener, UpdateInterface{

	static {
		// Runs once when the class is initialised, before any native method declared here can be
		// called; if the library is missing, an UnsatisfiedLinkError makes class loading fail.
		System.loadLibrary("cocos2dcpp");
	}
	
	/**
	 * Maps a content ID to the DownloadContentTask started for it. This class only adds or
	 * replaces entries, so a finished task stays here and isDownloadContentWorking tells it apart
	 * by asking the task's getExit.
	 */
	public static Map<Integer, DownloadContentTask> m_DownloadContentTask = new ConcurrentHashMap<Integer, DownloadContentTask>();

	/**
	 * In-memory progress per content ID, read by getDownloadContentProcess when the caller passes
	 * a nonzero downloadState.
	 */
	public static Map<Integer, Integer> downloadContentProgress = new ConcurrentHashMap<Integer, Integer>();
	/**
	 * Per content ID: 1 is read as success by getCurrentDownloadTaskSuccessFlags, and
	 * downloadContent and resetCurrentDownloadSuccessFlags write 0.
	 */
	public static Map<Integer, Integer> downloadSuccessFlags = new ConcurrentHashMap<Integer, Integer>();
	/**
	 * Per content ID: downloadContent writes 1 when a task starts and stopDownloadContentProcess
	 * writes 0; isDownloadContentStartConnecting reports true only for 1.
	 */
	public static Map<Integer, Integer> downloadingFlags = new ConcurrentHashMap<Integer, Integer>();
	/**
	 * Created lazily with the application context the first time getDownloadContentProcess needs
	 * persisted progress, then reused.
	 */
	public static FileService downloadContentFileService=null;

	// 豆子分享链接
	private static String torbebexSharePath = "";
	/**
	 * Appended to the share cache path by initImageWeChatPath to form SHARE_IMAGE_WeChat.
	 */
	private static final String FILE_NAME_WeChat = "newlobby_share_weChat.png";
	
	
	public static String SHARE_IMAGE_URL ;
	public static String SHARE_IMAGE_URL_WeChat ;
	/**
	 * Set by initImagePath to a cached JPEG path, or to null if writing it failed; Share passes it
	 * as both image and file path.
	 */
	public static String SHARE_IMAGE = null;// 分享的图标
	public static String SHARE_IMAGE_WeChat = null;// 分享的图标
	/**
	 * Written by Share and both openAwardLogSharehand methods before sharing; onComplete compares
	 * it with "HongBao" to decide which native success callback fires.
	 */
	public static String ShareNoticeType;
	
	
	/**
	 * Holds the code given to ThirdPartyLogin; login compares it with THIRD_PARTY_WEIXIN to decide
	 * whether to read "unionid" from the user info map.
	 */
	public static int ThirdParty_platform_id;// 记录第三方平台
	public static String ThirdParty_platform;//第三方平台名
	public static String ThirdParty_user_id;//第三方ID
	public static String ThirdParty_union_id;//第三方Union_id
	public static String ThirdParty_nickname;// 微信账号昵称
	private static final String FILE_NAME = "newlobby_share.jpg";
	
	
	/**
	 * weiXinPayResult sends its argument directly as msg.what, so callers pass one of these codes;
	 * AlipayCallBack and setPayviewToJava use the last three.
	 */
	public static final int HANDLER_PAY_WEIXIN_RESULT=10000;
	public static final int HANDLER_GOTO_WEIXINPAY=10001;
	public static final int HANDLER_PAY_WEIXIN_UNINSTALL=10002;
	public static final int HANDLER_PAY_WEIXIN_NOSPORRT=10003;
	public static final int HANDLER_ALIPAY_SUCESS=10004;
	public static final int HANDLER_ALIPAY_CALLBACK=10005;
	public static final int HANDLER_VIEW_PAY_RESULT=10006;

	/**
	 * Message codes sent through UIHandler with this activity as callback; handleMessage only acts
	 * on MSG_LOGIN, MSG_SHARE_COMPLETE and MSG_SHARE_COMPLETE_CALLBACK and ignores the rest.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	private static final int MSG_SHARE_CANCEL = 6;
	private static final int MSG_SHARE_ERROR = 7;
	private static final int MSG_SHARE_COMPLETE = 8;
	private static final int MSG_SHARE_COMPLETE_CALLBACK = 9;

	// 充值回调MM
	public static native void MMPayCallback(String type, String payUserId, String orderSeq, String submitTime, String paycode);

	/**
	 * Battery percent written by mBroadcastReceiver; it reads 100 until the first battery
	 * broadcast arrives after onResume.
	 */
	public static int i32BatteryElectricity = 100;
	public static int i32SignalStrength = 100;
	/**
	 * True between onResume and onPause.
	 */
	public static boolean isForeground = false;
	/**
	 * Created by the first passLoginInfo call and reused after that; startSingleGame reads every
	 * field from it.
	 */
	private static SingleGameData singleGameData = null;
	public static String m_phoneNum = null;
	public static String pay_type_result = "";
	static String pay_callback_string = "";
	private static int SimState = -1;
	private static Vibrator vibrator = null;
	private static boolean mBinCharge = false;
	private static float mBper = 0.0f;
	private static int mOperator = -1;
	private static int mSignalStrength = 0;
	private static boolean mLightCharge = false;
	private static int mnetWorkType = -1;
	/**
	 * Built by ShowUpdateDialog and shown by downloadApkFile; the download loop stops if it
	 * becomes null.
	 */
	static ProgressDialog pd = null;
	private static boolean isWeixnLogin = false;
	public static OnekeyShare oks;
	public static Tencent mTencent;
	private static a wxApi;
	
	
	
	/**
	 * what-codes for the static handler. They share values with the MSG_ codes, which go to a
	 * different handler and do not collide; HandlerUpdateUI uses 1000, 2000 and 3000 instead.
	 */
	static final int HANDLER_GOTO_GOOGLE = 1;
	private static final int HANDLER_GOTO_UMENG =2 ;
	static final int HANDLER_GOTO_PHONENUM =3 ;
	static final int HANDLER_DOWNLOAD_CONTENT_PROCESS =4 ;
	static final int HANDLE_DOWNLOAD_CONTENT_END =5 ;
	static final int HANDLER_CLOSE_WEBVIEW_KEYBOARD = 101;

	
	/** 当前程序所在的中转Activity */
	public static Activity m_pkActInstance = null;

	/**
	 * Assigned in onCreate only after the SDK setup calls, so the static senders such as
	 * AlipayCallBack, callPhone and rate need onCreate to have got that far.
	 */
	static Handler handler;

	/**
	 * 支付宝充值回调
	 * 
	 * @param message
	 * @param dataString
	 */
	public static void AlipayCallBack(String message,String dataString) {
		// Only the exact code "9000" maps to HANDLER_ALIPAY_SUCESS; any other string, including
		// empty, becomes HANDLER_ALIPAY_CALLBACK. dataString travels both in msg.obj and in the
		// static pay_callback_string, and message must not be null because equals is called on it.
		pay_callback_string = dataString;
		
		Log.w("AlipayCallBack","pay_callback_string = "+pay_callback_string);
		Log.w("AlipayCallBack","type = "+message);
		Message msg = new Message();
		msg.obj = dataString;
		if(message.equals("9000")){
			msg.what = HANDLER_ALIPAY_SUCESS;	
			
		}else{
			msg.what = HANDLER_ALIPAY_CALLBACK;	
		}
		handler.sendMessage(msg);
	}

	public MyLocationListener mMyLocationListener;
	public GeofenceClient mGeofenceClient;
	public LocationClient mLocationClient = null;

	public static final String MESSAGE_RECEIVED_ACTION = "com.torbebex.dortero.jpush.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public static native void ShareSuccessInJava();
	public static native void MatchShareSuccessInJava();

	public static native void ThirdPartyLoginBackground(String platform,String userId,String unionId,String nickname);
	
	/**
	 * Both objects are created in WakeLock during onCreate; onResume acquires the lock again and
	 * onPause and onDestroy release it.
	 */
	PowerManager m_PowerManager = null;
	
	PowerManager.WakeLock m_Wakelock = null;

	private TelephonyManager manager;
	private SlidingMenu menu;
	/**
	 * Created lazily by DisplayWebView; RemoveWebView and onDestroy destroy it and reset it to
	 * null so the next display builds a fresh one.
	 */
	WebView m_kWebView = null;

	/**
	 * Full-screen FrameLayout added on top of the GL view in onCreate; it hosts both the web view
	 * and the QR code image.
	 */
	FrameLayout m_kWebLayout;
	ImageView m_kImageView;
	static TorbebexKessen m_pkActivity;

	@Override
	protected void onDestroy() {

		// Pairs with the registration done in registerMessageReceiver during onCreate.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();

		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
		ShareSDK.stopSDK(this);

		Log.d("fadsfasfd", "onDestroy");
		try {
			// mBroadcastReceiver is registered in onResume and already unregistered in onPause, so
			// this call can throw IllegalArgumentException; the catch keeps that from stopping the
			// rest of the teardown.
			unregisterReceiver(mBroadcastReceiver);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		UnWakeLock();
		if (null != m_kWebView) {
			m_kWebView.removeAllViews();
			m_kWebView.destroy();
			m_kWebView = null;
		}
		com.sdk.SdkSession.getInstance().close();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera and gallery results open the crop prompt, and a crop result becomes the head
		// picture. A gallery intent is kept in m_data so a cancelled crop can reopen the prompt
		// for the same image, while cancelling camera or gallery forgets it. A camera result may
		// carry no data because the photo was written to tempFile.
		if (requestCode == PHOTO_REQUEST_TAKEPHOTO || requestCode == PHOTO_REQUEST_GALLERY || requestCode == PHOTO_REQUEST_CUT)
		{
			if (resultCode == RESULT_OK)
			{
				switch (requestCode)
				{
					case PHOTO_REQUEST_TAKEPHOTO:
						ShowCutImageDialog(requestCode, data);
						break;

					case PHOTO_REQUEST_GALLERY:
						if (data != null)
						{
							m_data = data;
							ShowCutImageDialog(requestCode, data);
						}
						break;

					case PHOTO_REQUEST_CUT:
						if (data != null)
						{
							GetHeadPicData(data);
						}
						break;
				}
			}
			else
			{
				if (requestCode == PHOTO_REQUEST_CUT)
				{
					if (m_data != null)
					{
						ShowCutImageDialog(requestCode, m_data);
					}
				}
				else
				{
					m_data = null;
				}
			}
		}

		// Every result, including the photo request codes, is also passed to the payment
		// controller before the superclass sees it.
		WangyinPayController.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Returns m_pkActInstance, which is null until onCreate has run.
	 */
	static public Object GetJavaActivity() {
		// 返回中转Activity以进行函数操作
		return m_pkActInstance;
	}

	/**
	 * Runs on the UI thread. The WebView is created once and reused, and the layout gets width and
	 * height with gravity 0. dir is applied as a rotation in degrees, and x and y are set as
	 * absolute view coordinates rather than margins.
	 */
	public void DisplayWebView(final int x, final int y, final int width, final int height, final int dir)
	{
		runOnUiThread(new Runnable() {
			public void run()
			{
	
				m_kWebLayout.setVisibility(View.VISIBLE);
				if (m_kWebView == null) {
					m_kWebView = new WebView(TorbebexKessen.this);
					m_kWebLayout.addView(m_kWebView);
				}
				
				m_kWebLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height, 0));
				
				
				m_kWebLayout.setRotation(dir);
				
				m_kWebLayout.setX(x);
				m_kWebLayout.setY(y);
				
	
			}
		});
	}
	
	/**
	 * After hiding the layout and loading about:blank, destruction is posted to the view's own
	 * queue so it runs after the current UI pass. m_kWebView becomes null, so a later
	 * DisplayWebView creates a new view.
	 */
	public void RemoveWebView()
	{
		runOnUiThread(new Runnable() {
			public void run()
			{
				m_kWebLayout.setVisibility(View.GONE);
				
				if(m_kWebView!=null)
			    	{
					m_kWebView.loadUrl("about:blank");
					m_kWebView.post(new Runnable()
					{
						@Override
						public void run()
						{
							m_kWebLayout.removeView(m_kWebView);
							m_kWebView.removeAllViews();
							m_kWebView.destroy();
							m_kWebView = null;
						}
					});
			    	}
				
			}
		});
	}
	
	
	/**
	 * m_kWebView must already exist. Both this and DisplayWebView go through runOnUiThread, so
	 * calling DisplayWebView first from the same thread keeps that order. nResult is not read.
	 */
	public void UpdateURL(final String url,final int nResult)
	{
		runOnUiThread(new Runnable() {
			public void run()
			{
				m_kWebView.loadUrl(url);
			}
		});
	}
	
	

	/**
	 * The bitmap side is 200 scaled by vscale and truncated, so vscale 1.5 gives 300 pixels.
	 * Margins x and y apply with right gravity. The view turns by 90 degrees only when dir equals
	 * SCREEN_ORIENTATION_LANDSCAPE, and other values leave its rotation as it was. It is added to
	 * m_kWebLayout only while it has no parent. If QR creation throws, the previous bitmap stays
	 * in place.
	 */
	public void DisplayQRCode(final String Val, final int dir,final int x,final int y,final float vscale)
	{
		
		
		runOnUiThread(new Runnable() {
			public void run()
			{
	
				
			FrameLayout.LayoutParams Params = null;
			
			Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
			if (m_kImageView == null) {
				m_kImageView = new ImageView(TorbebexKessen.this);
			}
			try {
				// 200 pixels at the game's scale 1
				m_kImageView.setImageBitmap(QrCodeUtil.createQrBitmap(Val, (int) (200 * vscale)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			m_kImageView.setVisibility(View.VISIBLE);
			if (dir == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				m_kImageView.setRotation(90);
			}
			
			Params.leftMargin = x;
			Params.topMargin = y;
			
			m_kImageView.setLayoutParams(Params);
			
			if (m_kImageView.getParent() == null) {
				m_kWebLayout.addView(m_kImageView);
			}
		
			}
		});
		
	}
	/**
	 * Only hides the image and leaves it attached, so DisplayQRCode can reuse it without adding it
	 * again.
	 */
	public void RemoveQRCode()
	{
		runOnUiThread(new Runnable() {
			public void run()
			{
				m_kImageView.setVisibility(View.GONE);
				
			}
		});
	}
	/**
	 * The order matters: m_pkActivity is set before SDK_9U_init, WakeLock and the other helpers
	 * that dereference it, and the shared handler is created only near the end.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		m_pkActivity = this;
		// Camera output target, used by ShowPickImageDialog and later cropped by
		// ShowCutImageDialog.
		tempFile = new File(Environment.getExternalStorageDirectory(), "/odao.header.jpg");

		Log.w("function", "UCGameSdk lifeCycle 11111111");
		UCGameSdk.defaultSdk().lifeCycle(m_pkActivity, ActivityLifeCycle.LIFE_ON_CREATE);
		Log.w("function", "UCGameSdk lifeCycle 22222222");
		SDK_9U_init();
		Log.w("function", "UCGameSdk lifeCycle 33333333");
		/**
		 * 处于可见状态的中转Activity
		 */
		ShareSDK.initSDK(this);
		// Values are in milliseconds: a 5 second connect timeout and a 10 second read timeout for
		// ShareSDK requests.
		ShareSDK.setConnTimeout(5000);
		ShareSDK.setReadTimeout(10000);
		new ShareImageInitThread(this).start();
		mTencent = Tencent.createInstance(APP_ID, getApplicationContext());
		m_pkActInstance = this;
		m_kWebLayout = new FrameLayout(this);
		
		// Places the web and QR layer over the Cocos2d-x content view, filling it.
		m_pkActInstance.addContentView(m_kWebLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	
		WakeLock();
			
		
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		GameJNIPlatform.getInstance().init(this);
		
		loadLocalChannelID();
		
		TrackingAgent.getInstance().init(this);
		
		UpdateManager.getInstance().init(this);
		UpdateManager.getInstance().setUpdateDelegate(this);
		// The update query runs off the UI thread with the static callBack, which the static
		// initializer assigned when the class loaded.
		new Thread() // 创建子线程
		{
			public void run() {
				try {
					UpdateManager.getInstance().queryUpdates(callBack);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		
		handler = new KessenMessageHandler(this);
		
		// Records the SIM state in the static SimState: 0 for absent, 1 for ready, -1 otherwise.
		manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			  int simState = manager.getSimState();
			  switch (simState) 
			  {
			    case TelephonyManager.SIM_STATE_ABSENT:
			    	//无卡
			    	SimState = 0;
			    	Log.w("!!!!!!!!fuck SimState", "SimState : "+SimState);
			    	break;
			    case TelephonyManager.SIM_STATE_READY:
			    	//有效状态
			    	SimState = 1;
			    	Log.w("!!!!!!!!fuck SimState", "SimState : "+SimState);
			    	break;
			    default:
			    	SimState = -1;
			    	Log.w("!!!!!!!!fuck SimState", "SimState : "+SimState);
			  }
			  
			  boolean mTestPush = true;
		        JPushInterface.setDebugMode(mTestPush);
		        // 初始化jpush
		        JPushInterface.init(this);
		  
		   registerMessageReceiver();
		  
		   WangyinPayController.getInstance().init(this);
		   
           Utils.logStringCache = Utils.getLogText(getApplicationContext());
        	
      //获取地理位置管理器
         mLocationClient = new LocationClient(this.getApplicationContext()); 
        //注册监听函数
         mMyLocationListener = new MyLocationListener();
         mLocationClient.registerLocationListener(mMyLocationListener);  
         location = new LocationActivity();
         location.init(mLocationClient);
         location.start();
         
	}
	private static LocationActivity location;

	/**
	 * Evaluated once when the class is initialised, pointing at the root of external storage.
	 */
	private static File PRO_DIR = new File(Environment.getExternalStorageDirectory().toString());//获取SD卡根目录
	/**
	 * Copies the named asset, in 1 KB chunks, to a file of the same name at the external storage
	 * root. An existing file is truncated and overwritten. Returns null when any IOException
	 * occurs.
	 */
	public static File getAssetFile(String fileName){
		AssetManager assetManager = m_pkActivity.getAssets();
		File kFile = null;
		
        try {
        	PRO_DIR.mkdirs();
        	 InputStream is = assetManager.open(fileName); 
        	 kFile = new File(PRO_DIR, fileName); 
        	 kFile.createNewFile();
        	 FileOutputStream fos = new FileOutputStream(kFile);
        	 byte[] temp = new byte[1024];
        	 int i = 0;
        	 while ((i = is.read(temp)) != -1) { 
        		 fos.write(temp, 0, i); 
        	 }
        	 fos.flush();
        	 is.close();
        	 
        	 fos.close();
        } catch (IOException e) {
        	e.printStackTrace();
        	kFile = null;
        } 
        
        return kFile;
	}
	
	/**
	 * Copies the asset out first, then starts the system package installer activity by explicit
	 * class name, with the copied file as an APK.
	 */
	public static void InstallInnerPackage(String packageName)
	{
			File kFile = getAssetFile(packageName);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setClassName("com.android.packageinstaller",
					"com.android.packageinstaller.PackageInstallerActivity");
			intent.setDataAndType(Uri.fromFile(kFile),
					"application/vnd.android.package-archive");
			m_pkActivity.startActivity(intent);
	}
	
	/**
	 * Both this and openBrowser send a plain ACTION_VIEW intent for the parsed URI, and the system
	 * picks the handler.
	 */
	public static void OpenUrl(String packageUrl)
	{
		Uri uri = Uri.parse(packageUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		m_pkActivity.startActivity(intent);
	}

	public static void openBrowser(String url)
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		m_pkActivity.startActivity(intent);
	}
	
	/**
	 * The arguments request 5-6-5 RGB with no alpha, a 16-bit depth buffer and an 8-bit stencil
	 * buffer.
	 */
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// TorbebexKessen should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	/**
	 * Back first walks the web view history. With no history or no web view, back is consumed
	 * (returns true), so it never finishes the activity. Other keys go to the superclass.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && m_kWebView != null && m_kWebView.canGoBack()) {
			m_kWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}else if ( keyCode == KeyEvent.KEYCODE_BACK )
		{
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
 
	/**
	 * Undoes what onResume set up: the foreground flag, the JPush pause, the battery receiver and
	 * the wake lock.
	 */
	@Override
	protected void onPause() {
		isForeground = false;
		JPushInterface.onPause(this);
		super.onPause();
		try {
			unregisterReceiver(mBroadcastReceiver);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		UnWakeLock();
		Log.d("fadsfasfd", "onPause");
	}

    /**
     * Registered once from onCreate, at the highest priority allowed, for MESSAGE_RECEIVED_ACTION
     * only; onDestroy unregisters it.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    private MessageReceiver mMessageReceiver;

	/**
	 * Mirrors onPause: it re-acquires the wake lock, brings back a child game that is still
	 * running, and registers the battery receiver.
	 */
	@Override
	protected void onResume() {
		isForeground = true;
		JPushInterface.onResume(this);
		super.onResume();
		
		TrackingAgent.getInstance().onResume();
		// Reference counting is off, so acquiring a lock that is already held does not stack, and
		// the single release in onPause frees it.
		m_Wakelock.acquire();

		// runGamePackname is set by startSingleGame. If that package still has a running task, its
		// scheme URI is opened again so the game comes to the front. While the name is still "",
		// no task matches and nothing is launched.
		if (isGameAlreadyStart(TorbebexKessen.runGamePackname)) {
			try {
				Intent newintent = new Intent(Intent.ACTION_VIEW, Uri.parse(TorbebexKessen.runGamePackname + "://123123123"));
				m_pkActivity.startActivity(newintent);
			}
			catch (Exception ex) {
			}
		}

		Log.d("fadsfasfd", "onResume");
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
		// battery level to mBroadcastReceiver right away.
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_BATTERY_CHANGED);
			registerReceiver(mBroadcastReceiver, filter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Needs m_pkActivity to be set already. FULL_WAKE_LOCK keeps the screen fully on while the
	 * lock is held.
	 */
	private void WakeLock() {
		m_PowerManager = (PowerManager) m_pkActivity
				.getSystemService(Context.POWER_SERVICE);
		m_Wakelock = m_PowerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "LandLordWakeLock");
		// held while the lobby is in front: released in onPause, taken again in onResume
		m_Wakelock.setReferenceCounted(false);
		m_Wakelock.acquire();
	}

	/**
	 * Because the lock is not reference counted, one release frees it however many times it was
	 * acquired.
	 */
	private void UnWakeLock() {
		m_Wakelock.release();
	}

	/**
	 * Multiplies before dividing so integer math keeps the percent: level 37 with scale 50 gives
	 * 3700 / 50 = 74. Missing extras default to level 0 and scale 100.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(final Context context, final Intent intent) {
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);
				i32BatteryElectricity = 100 * level / scale;
			}
		}
	};

	public static int GetElectricity() {
		return i32BatteryElectricity;
	}

	/**
	 * 获取手机的电量
	 * 
	 * @return
	 */
	public static float getBatteryPer() {
		return mBper;
	}

	public static int GetSignalStrength() {
		return i32SignalStrength;
	}

	public static int getSignalStrength() {
		return mSignalStrength;
	}

	/**
	 * True only if an active network exists and reports both available and connected.
	 */
	public static boolean IsOpenNetwork() {
		// 1.获得连接管理器的实例对象
		ConnectivityManager manager = (ConnectivityManager) m_pkActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 2.获取手机连接状态，这里需要调用到ACCESS_NETWORK_STATE的权限
		return (manager.getActiveNetworkInfo() != null
				&& manager.getActiveNetworkInfo().isAvailable() && manager.getActiveNetworkInfo().isConnected());
	}

	/**
	 * Resolution order is memory cache, then the prefs file, then a UUID derived from the Android
	 * ID, then one from the telephony device ID, then a random UUID. The derived value is
	 * committed to prefs, so later runs return the same string. Double-checked locking on the
	 * class lets only one thread compute it.
	 */
	public static String GetDeviceID() {
		if (uuid == null) {
			synchronized (TorbebexKessen.class) {
				if (uuid == null) {
					final SharedPreferences prefs = m_pkActivity
							.getSharedPreferences(PREFS_FILE,
									Context.MODE_PRIVATE);
					final String id = prefs.getString(PREFS_DEVICE_ID, null);

					if (id != null) {
						// Use the ids previously computed and stored in the
						// prefs file
						uuid = id;

					} else {

						final String androidId = Settings.Secure.getString(
								m_pkActivity.getContentResolver(),
								Settings.Secure.ANDROID_ID);
						// Use the Android ID unless it's broken, in which case
						// fallback on deviceId,
						// unless it's not available, then fallback on a random
						// number which we store
						// to a prefs file

						try {
							// nameUUIDFromBytes hashes the bytes into a name-based UUID, so the
							// same ID always yields the same string. The "utf8" charset name is an
							// alias Java accepts, and the checked encoding exception is wrapped in
							// a RuntimeException.
							if (!"9774d56d682e549c".equals(androidId)) {
								uuid = UUID.nameUUIDFromBytes(
										androidId.getBytes("utf8")).toString();
							} else {
								final String deviceId = ((TelephonyManager) m_pkActivity
										.getSystemService(Context.TELEPHONY_SERVICE))
										.getDeviceId();
								uuid = deviceId != null ? UUID
										.nameUUIDFromBytes(deviceId
												.getBytes("utf8")).toString()
										: UUID.randomUUID().toString();
							}
						} catch (UnsupportedEncodingException e) {
							throw new RuntimeException(e);
						}

						// Write the value out to the prefs file
						prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
					}
				}
			}
		}

		return uuid;
	}

	/**
	 * 返回HI联盟手机ID
	 * 
	 * @return
	 */
	public static String GetDeviceIDForHiWifi() {
		// Returns the raw telephony device ID on each call, with no caching or hashing, unlike
		// GetDeviceID.
		return ((TelephonyManager) m_pkActivity
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	/**
	 * Only writes a warning to the log; no toast is shown.
	 */
	public static void ShowAndroidToast(String msg) {
		Log.w("demo_user", "message + " + msg);
	}

	protected static final String PREFS_FILE = "gank_device_id.xml";
	protected static final String PREFS_DEVICE_ID = "gank_device_id";
	protected static String uuid;

	/**
	 * param is not read. The query always describes this package at version "1.0" and runs on the
	 * UI thread with the shared callBack.
	 */
	public static void HOtUpdateQueraryVersion(String param)
	{
		m_pkActivity.runOnUiThread(new Runnable() {
			public void run() {
				
				AppModule module = new AppModule();
			    module.setAppId("com.torbebex.dortero");
			    module.setCurrentVersion("1.0");
			    UpdateManager.getInstance().startQueryUpdate(module, callBack);
			}
		});
	}

	/**
	 * The three SDK_9U methods hand their work to InitSDK_9U on the UI thread; onCreate calls this
	 * one right after m_pkActivity is set.
	 */
	public static void SDK_9U_init() {
		m_pkActivity.runOnUiThread(new Runnable() {
			public void run() {
				InitSDK_9U.init(m_pkActivity);
			}
		});
	}

	public static void SDK_9U_pay(final String productName, final String amount) {

		m_pkActivity.runOnUiThread(new Runnable() {
			public void run() {
				InitSDK_9U.pay(productName, amount, m_pkActivity);
			}
		});
	}

	public static void SDK_9U_logout() {

		m_pkActivity.runOnUiThread(new Runnable() {
			public void run() {
				InitSDK_9U.logout(m_pkActivity);
			}
		});
	}

	/**
	 * File name at the external storage root: downloadApkFile writes it and InstallNewApk opens
	 * it.
	 */
	static String UPDATE_SERVERAPK = "tempNewVersion.apk";
	static String DownLoadUrl = "";

	public static String APP_ID = "222222";
	public static String SCOPE = "all";
	

	
	/**
	 * Starts the installer for the downloaded APK and then kills this process at once. It is
	 * called from the download thread when progress reaches 100.
	 */
	static void InstallNewApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), UPDATE_SERVERAPK)),
				"application/vnd.android.package-archive");
		m_pkActivity.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// 振动
	private static void Shake() {
		// The array alternates delay and on/off durations in milliseconds, and -1 means the
		// pattern does not repeat.
		long[] pattern = {0L, 50L, 50L, 100L, 50L};
		vibrator.vibrate(pattern, -1);
		vibrator.vibrate(500L);
	}

	/**
	 * Builds a OnekeyShare with default texts, images and links, then overrides them by case. The
	 * last setSilent call, false, is the one that takes effect. Results come back to this
	 * activity's onComplete, onCancel and onError because it is set as the callback.
	 */
	public static void Share(String platformName, String content, String noticeType) {
		ShareNoticeType = noticeType;
		ThirdParty_platform = platformName;
		oks = new OnekeyShare();
		oks.setSilent(true);
		oks.setNotification(2130837535, getContext().getString(2131230849));
		oks.setAddress("12345678901");
		oks.setTitle(getContext().getString(2131230920));
		oks.setTitleUrl("http://www.game.example/phone/");
		oks.setText(getContext().getString(2131230918));
		oks.setImagePath(SHARE_IMAGE);
		oks.setImageUrl(SHARE_IMAGE_URL);
		oks.setUrl("http://www.game.example/phone/");
		oks.setFilePath(SHARE_IMAGE);
		oks.setComment(getContext().getString(2131230856));
		oks.setSite(getContext().getString(2131230849));
		oks.setSiteUrl("http://www.game.example/phone/");
		oks.setVenueName("豆子世界");
		oks.setVenueDescription("快来豆子世界玩吧！");
		oks.setLatitude(23.056082F);
		oks.setLongitude(113.38571F);
		oks.setSilent(false);
		// RankingShare uses its own title, and uses content as the text when given.
		if (platformName != null && platformName.equals("RankingShare")) {
			oks.setTitle(getContext().getString(2131230923));
			if (content != null) {
				oks.setText(content);
			} else {
				oks.setText(getContext().getString(2131230924));
			}
		}
		// For the two WeChat targets the platform is fixed, so the chooser is bypassed.
		if (platformName != null && (platformName.equals("Wechat") || platformName.equals("WechatMoments"))) {
			oks.setPlatform(platformName);
		}
		// With content present, outside RankingShare, content becomes the shared link and the
		// WeChat image replaces the default image in all three image fields.
		if (content != null && !platformName.equals("RankingShare")) {
			oks.setFilePath(SHARE_IMAGE_WeChat);
			oks.setUrl(content);
			if (platformName.equals("Wechat")) {
				oks.setTitle(getContext().getString(2131230921));
				oks.setText(getContext().getString(2131230922));
			} else if (platformName.equals("WechatMoments")) {
				oks.setTitle(getContext().getString(2131230922));
				oks.setText("");
			}
			oks.setImagePath(SHARE_IMAGE_WeChat);
			oks.setImageUrl(SHARE_IMAGE_URL_WeChat);
			oks.setFilePath(SHARE_IMAGE_WeChat);
			oks.setVenueDescription("豆子世界庆国庆");
		}
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setCallback(m_pkActivity);
		// 隐藏不支持的分享平台
		Platform[] platformList = ShareSDK.getPlatformList();
		for (Platform platform : platformList) {
			String name = platform.getName();
			if (!isMyShareUserType(name)) {
				oks.addHiddenPlatform(name);
			}
		}
		oks.show(getContext());
	}

	/**
	 * Shares directly without a chooser: 1 Wechat, 2 WechatMoments, 3 SinaWeibo (the link is also
	 * appended to the text), 4 QZone with only a share type, 5 QQ. Any other value does nothing.
	 * The notice type is not "HongBao", so success triggers ShareSuccessInJava.
	 */
	public static void openAwardLogSharehand(int platformType) {
		ShareNoticeType = "oneRoundGetFiveYuan";
		switch (platformType) {
		case 1: {
			Platform.ShareParams params = new Platform.ShareParams();
			params.setTitle(getContext().getString(2131230849));
			params.setTitleUrl(torbebexSharePath);
			params.setText(getContext().getString(2131230976));
			params.setUrl(torbebexSharePath);
			params.setImageUrl("http://mobile.studio.example/gameconfig/NewPhoneDDZ/SiteID_10/Game_Icon/newlobby_share.jpg");
			params.setShareType(4);
			Platform platform = ShareSDK.getPlatform(m_pkActivity, Wechat.NAME);
			platform.setPlatformActionListener(m_pkActivity);
			platform.share(params);
			break;
		}
		case 2: {
			Platform.ShareParams params = new Platform.ShareParams();
			params.setTitle(getContext().getString(2131230979));
			params.setTitleUrl(torbebexSharePath);
			params.setText(getContext().getString(2131230977));
			params.setImageUrl("http://mobile.studio.example/gameconfig/NewPhoneDDZ/SiteID_10/Game_Icon/newlobby_share.jpg");
			params.setUrl(torbebexSharePath);
			params.setShareType(4);
			Platform platform = ShareSDK.getPlatform(m_pkActivity, WechatMoments.NAME);
			platform.setPlatformActionListener(m_pkActivity);
			platform.share(params);
			break;
		}
		case 3: {
			Platform.ShareParams params = new Platform.ShareParams();
			params.setTitle(getContext().getString(2131230979));
			params.setTitleUrl(torbebexSharePath);
			params.setText(getContext().getString(2131230977) + torbebexSharePath);
			params.setImageUrl("http://mobile.studio.example/gameconfig/NewPhoneDDZ/SiteID_10/Game_Icon/newlobby_share.jpg");
			params.setUrl(torbebexSharePath);
			params.setShareType(4);
			Platform platform = ShareSDK.getPlatform(m_pkActivity, SinaWeibo.NAME);
			platform.setPlatformActionListener(m_pkActivity);
			platform.share(params);
			break;
		}
		case 4: {
			Platform.ShareParams params = new Platform.ShareParams();
			params.setShareType(2);
			Platform platform = ShareSDK.getPlatform(m_pkActivity, QZone.NAME);
			platform.setPlatformActionListener(m_pkActivity);
			platform.share(params);
			break;
		}
		case 5: {
			Platform.ShareParams params = new Platform.ShareParams();
			params.setTitle(getContext().getString(2131230979));
			params.setTitleUrl(torbebexSharePath);
			params.setText(getContext().getString(2131230977));
			params.setImageUrl("http://mobile.studio.example/gameconfig/NewPhoneDDZ/SiteID_10/Game_Icon/newlobby_share.jpg");
			params.setUrl(torbebexSharePath);
			params.setShareType(4);
			Platform platform = ShareSDK.getPlatform(m_pkActivity, QQ.NAME);
			platform.setPlatformActionListener(m_pkActivity);
			platform.share(params);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Uses the same platform numbering as openAwardLogSharehand, but torbebexSharePath is given as
	 * a local image path rather than a link.
	 */
	public static void openAwardLogSharehandAdd(int platformType) {
		ShareNoticeType = "MatchAwardLog";
		switch (platformType) {
		case 1: {
			Platform.ShareParams params = new Platform.ShareParams();
			params.setImagePath(torbebexSharePath);
			params.setTitle(getContext().getString(2131230849));
			params.setTitleUrl("http://www.game.example");
			params.setShareType(2);
			Platform platform = ShareSDK.getPlatform(m_pkActivity, Wechat.NAME);
			platform.setPlatformActionListener(m_pkActivity);
			platform.share(params);
			break;
		}
		case 2: {
			Platform.ShareParams params = new Platform.ShareParams();
			params.setTitle(getContext().getString(2131230849));
			params.setText("  ");
			params.setImagePath(torbebexSharePath);
			params.setTitleUrl("http://www.game.example");
			params.setUrl("http://www.game.example");
			params.setShareType(4);
			Platform platform = ShareSDK.getPlatform(m_pkActivity, WechatMoments.NAME);
			platform.setPlatformActionListener(m_pkActivity);
			platform.share(params);
			break;
		}
		case 3: {
			Platform.ShareParams params = new Platform.ShareParams();
			params.setImagePath(torbebexSharePath);
			params.setShareType(2);
			params.setTitle(getContext().getString(2131230849));
			params.setText("http://www.game.example");
			Platform platform = ShareSDK.getPlatform(m_pkActivity, SinaWeibo.NAME);
			platform.setPlatformActionListener(m_pkActivity);
			platform.share(params);
			break;
		}
		case 4: {
			Platform.ShareParams params = new Platform.ShareParams();
			params.setImagePath(torbebexSharePath);
			params.setShareType(2);
			Platform platform = ShareSDK.getPlatform(m_pkActivity, QZone.NAME);
			platform.setPlatformActionListener(m_pkActivity);
			platform.share(params);
			break;
		}
		case 5: {
			Platform.ShareParams params = new Platform.ShareParams();
			params.setTitle(getContext().getString(2131230849));
			params.setTitleUrl("http://www.game.example");
			params.setText("");
			params.setImagePath(torbebexSharePath);
			params.setUrl("http://www.game.example");
			params.setShareType(4);
			Platform platform = ShareSDK.getPlatform(m_pkActivity, QQ.NAME);
			platform.setPlatformActionListener(m_pkActivity);
			platform.share(params);
			break;
		}
		default:
			break;
		}
	}

	// 生成分享图片文件
	final void initImagePath() {
		// The resource bitmap is written as JPEG at quality 100 only when the cache file does not
		// exist yet, so later calls reuse it. Any Throwable leaves SHARE_IMAGE null.
		try {
			String cachePath = R.getCachePath(this, null);
			SHARE_IMAGE = cachePath + FILE_NAME;
			File file = new File(SHARE_IMAGE);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(), 2130837571);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			SHARE_IMAGE = null;
		}
	}

	final void initImageWeChatPath() {
		// Same steps as initImagePath, with a different drawable, file name and target field.
		try {
			String cachePath = R.getCachePath(this, null);
			SHARE_IMAGE_WeChat = cachePath + FILE_NAME_WeChat;
			File file = new File(SHARE_IMAGE_WeChat);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(), 2130837534);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			SHARE_IMAGE_WeChat = null;
		}
	}

	// 调用拨打电话
	public static void callPhone(String phoneNum) {
		// The message carries no data; the number reaches the handler through the static
		// m_phoneNum, so a second call before the first is handled replaces it.
		Log.w("fuck num", "phoneNum : " + phoneNum);
		m_phoneNum = phoneNum;
		Message msg = new Message();
		msg.what = HANDLER_GOTO_PHONENUM;
		handler.sendMessage(msg);
	}

	// 意见反馈
	public static void feedBack() {
		Message msg = new Message();
		msg.what = HANDLER_GOTO_UMENG;
		handler.sendMessage(msg);
	}

	// 获取当前运营商
	public static int getOperator() {
		return mOperator;
	}

	/*
	 * 删除文件
	 */
	final int clearCacheFolder(File dir, long numDays) {
		// numDays is compared directly with lastModified, so it acts as a cutoff in epoch
		// milliseconds: passing now minus 7 * 86400000 deletes entries older than a week. Children
		// are processed first, so a directory emptied by recursion can be deleted too. Only
		// successful deletes are counted.
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, numDays);
					}
					if (child.lastModified() < numDays) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return deletedFiles;
	}

	public static void rate() { // 评价
		Message msg = new Message();
		msg.what = HANDLER_GOTO_GOOGLE;
		handler.sendMessage(msg);
	}
	
	private void reqPay() {
	}

	/**
	 * result is sent as msg.what, so it must be one of the HANDLER_ pay codes to mean anything to
	 * the handler.
	 */
	public static void weiXinPayResult(int result) {
		Message msg = new Message();
		msg.what = result;
		handler.sendMessage(msg);
	}

	  public static String ReadFileData(String ID)
	  {
		  return FileHelper.ReadFileData(ID);
	  }
	  public static void WriteFileData(String fullPath, String data) throws IOException {
		  FileHelper.WriteFileData(fullPath, data);
	  }
	/**
	 * Reuses the single SingleGameData instance and overwrites every field on each call. The log
	 * masks the password.
	 */
	public static void passLoginInfo(String account, String nick, String password, String id, String score, String coin2award, String competeScore, String awardTicketNum,
									 String gender, String phoneRechargePoint, String siteId, String channelId, String lotteryCount,
									 String thirdParty, String ip, String port,String avatar,String soundFlag,String soundPath,
									 String channel, String channelScale, String lastGameID, String lastServerID ) {
		if (singleGameData == null){
			singleGameData = new SingleGameData();
		}
		singleGameData.setUserAccount(account);
		singleGameData.setUserNickName(nick);
		singleGameData.setUserAccountPassword(password);
		singleGameData.setUserId(id);
		singleGameData.setUserScore(score);
		singleGameData.setCoin2Award(coin2award);
		singleGameData.setCompeteScore(competeScore);
		singleGameData.setAwardTicketNum(awardTicketNum);
		singleGameData.setGender(gender);
		singleGameData.setPhoneRechargePoint(phoneRechargePoint);
		singleGameData.setSiteId(siteId);
		singleGameData.setChannelId(channelId);
		singleGameData.setLotteryCount(lotteryCount);
		singleGameData.setThirdParty(thirdParty);
		singleGameData.setConnectIP(ip);
		singleGameData.setConnectPort(port);
		singleGameData.setAvatar(avatar);
		singleGameData.setSettingFlags(soundFlag);
		singleGameData.setSettingPath(soundPath);
		singleGameData.setChannelPack(channel);
		singleGameData.setChannelRate(channelScale);
		singleGameData.setLastGameID(lastGameID);
		singleGameData.setLastServerID(lastServerID);
		Log.w("快乐的饼干", "账号：" + singleGameData.getUserAccount() + " 昵称：" + singleGameData.getUserNickName() +
				" 密码：******" + " ID：" + singleGameData.getUserId() +
				" 积分：" + singleGameData.getUserScore() + " 银券通：" + singleGameData.getCoin2Award() +
				" 参赛券：" + singleGameData.getCompeteScore() + " 奖品券：" + singleGameData.getAwardTicketNum() +
				" 性别：" + singleGameData.getGender() + " 花费点：" + singleGameData.getPhoneRechargePoint() +
				" 站点ID：" + singleGameData.getSiteId() + " 渠道ID：" + singleGameData.getChannelId() +
				" 大厅抽奖次数：" + singleGameData.getLotteryCount() + "第三方登录" + singleGameData.getThirdParty() +
				"IP地址：" + singleGameData.getConnectIP() + "Port:" + singleGameData.getConnectPort() +
				"头像索引"+singleGameData.getAvatar() + "设置标识 ："+singleGameData.getSettingFlags() +
				"设置路径："+ singleGameData.getSettingPath() + "是否是渠道包："+singleGameData.getChannelPack() +
				"上次游戏ID"+singleGameData.getLastGameID()+"上次服务器ID"+singleGameData.getLastServerID()
				);
	}

	/**
	 * Case-sensitive exact match against six platform names; null yields false.
	 */
	public static boolean isMyShareUserType(String strUserType)
	{
	   	 if ( "Wechat".equals(strUserType) )return true;
	   	 if ( "WechatMoments".equals(strUserType) )return true;
	   	 if ( "QQ".equals(strUserType) )return true;
	   	 if ( "SinaWeibo".equals(strUserType) )return true;
	   	 if ( "TencentWeibo".equals(strUserType) )return true;
	   	 if ( "QZone".equals(strUserType) )return true;
	   
	   	 return false;
	}
	 
	public static native void OnBack();
	
	/**
	 * downloadPersent runs 0 to 100 and is written both by the APK download thread and by the
	 * UpdateInterface callbacks downloadEnd and downloading.
	 */
	static long downLoadFileSize;
	static int fileSize;
	public static int downloadPersent=0;
	static File tempFile;
	static Intent m_data;
	
	/**
	 * Assigns callBack while the class initialises. The later declaration of callBack has no
	 * initializer, so this value stays; adding one there would overwrite it. queryEnd shows the
	 * update dialog for the first listed update when one exists, and otherwise shows a toast. The
	 * float version only feeds the log, falling back to 1.0 when parsing fails.
	 */
	static
	{
		callBack = new IQueryUpdateCallback()
		{
			public void queryEnd()
			{
				if (com.excelliance.kxqp.sdk.UpdateManager.getInstance()
						.hasUpdates())
				{
					if (com.excelliance.kxqp.sdk.UpdateManager.getInstance()
							.getUpdateList().size() > 0
							&& com.excelliance.kxqp.sdk.UpdateManager
									.getInstance().getUpdateList().get(0) != null)
					{
						float version;
						try
						{

							version = Float
									.valueOf(com.excelliance.kxqp.sdk.UpdateManager
											.getInstance().getUpdateList()
											.get(0).getVersionCode());
						} catch (Exception e)
						{
							version = 1.0f;
						}
						String url = com.excelliance.kxqp.sdk.UpdateManager
								.getInstance().getUpdateList().get(0)
								.getUpdateUrl();
						ShowUpdateDialog(url);
						
						Log.e("demo_user", " 版本号" + version + " 链接地址当前=" + url);
					}

				} else
				{
					Toast.makeText(m_pkActivity, "当前版本已经是最新版本", Toast.LENGTH_SHORT)
							.show();
				}

			}
		};
	}
	
	static IQueryUpdateCallback callBack;
	
	/**
	 * Without mounted external storage it shows a dialog whose button only dismisses it, and
	 * returns. Otherwise it prepares a non-cancelable horizontal progress dialog and hands off to
	 * downloadApkFile, which shows it.
	 */
	static void ShowUpdateDialog(String serverUrl)
	{
		if (!CheckSDCard())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(
					m_pkActivity);
			builder.setIcon(com.torbebex.dortero.R.drawable.game_long_icon);
			builder.setTitle("没有可用的SD卡，无法进行更新");
			builder.setPositiveButton("知道了", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
				}
			});
			builder.show();
			return;
		}

		pd = new ProgressDialog(m_pkActivity);
		pd.setTitle("正在下载");
		pd.setMessage("新版本下载中，请耐心等待");
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setProgress(0);
		pd.setIndeterminate(false);
		pd.setCancelable(false);
		downloadApkFile(serverUrl);

	}

	/**
	 * Album and camera both report back through onActivityResult; the camera writes to tempFile
	 * and the album returns a content URI.
	 */
	static void ShowPickImageDialog()
	{
		AlertDialog dialog = new AlertDialog.Builder(m_pkActivity).setTitle(getContext().getString(com.torbebex.dortero.R.string.pick_img_title))
				.setPositiveButton(getContext().getString(com.torbebex.dortero.R.string.load_from_album), new DialogInterface.OnClickListener()
				{// 从相册中选择
					public void onClick(DialogInterface dialog, int which)
					{
						// 从相册中取
						Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						m_pkActivity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
					}
				}).setNegativeButton(getContext().getString(com.torbebex.dortero.R.string.load_from_damera), new DialogInterface.OnClickListener()
				{// 拍照

					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
						m_pkActivity.startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
					}
				}).show();
	}

	// 判断SD卡
	private static boolean CheckSDCard()
	{
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED))
		{
			return true;
		} else
		{
			return false;
		}
	}
	/**
	 * The no-argument Handler binds to the Looper of the thread that first initialises this class;
	 * its cases show dialogs, so that needs to be the UI thread. Codes: 2000 picks an image, 1000
	 * sets brightness from arg1, 3000 starts the update with DownLoadUrl.
	 */
	static Handler HandlerUpdateUI = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000: // 打开相机
				ShowPickImageDialog();
				break;
			case 1000:
				
				RealSetLightness(msg.arg1);
				break;
			case 3000: // 建议升级
				ShowUpdateDialog(DownLoadUrl);
				break;
			}
		};
	};
	
	static void RealSetLightness(int value)
	{
		LightnessControl.SetLightness(m_pkActivity, value);
	}
	
	/**
	 * Passes the value through arg1 so RealSetLightness runs on HandlerUpdateUI's thread;
	 * GetLightness reads directly, without the handler.
	 */
	public static void SetLightness(int value)
	{
		Message msg = new Message();
		msg.what=1000;
		msg.arg1=value;
		HandlerUpdateUI.sendMessage(msg);
	}
	
	public static int GetLightness()
	{
		return LightnessControl.GetLightness(m_pkActivity);
	}
	
	/**
	 * The URL travels in the static DownLoadUrl, read when message 3000 is handled; an empty URL
	 * makes downloadApkFile do nothing.
	 */
	public static void updateAndroid(String url)
	{
		DownLoadUrl = url;
		HandlerUpdateUI.sendEmptyMessage(3000); // 请求升级
	}

	public static void NativeCallCamera()
	{
		HandlerUpdateUI.sendEmptyMessage(2000);
	}
	
	public static native void CloseLoading();
	
	public static native void UpdateSelfHeadImage();
	
	public static native void UpdateUserData();
	
	public static void closeWebViewKeyBoard() {
		Message msg = new Message();
		msg.what = HANDLER_CLOSE_WEBVIEW_KEYBOARD;
		handler.sendMessage(msg);
	}
	/**
	 * The static dialog instance is checked first, so nothing happens when no edit box is open.
	 */
	public static void setKeyBoardClose() {
		if (Cocos2dxEditBoxDialog.insatnce != null)
		{
			Cocos2dxEditBoxDialog.setKeyboardClose();
		}
	}
	
	public static void setPayviewToJava(String obj)
	{
		Message msg = new Message();
		msg.obj = obj;
		msg.what = HANDLER_VIEW_PAY_RESULT;
		handler.sendMessage(msg);
	}
	
	public static void payWithYidongMM(String payCode,int payType){
		 Log.w("快乐的饼干","payCode : "+payCode+", num : "+payType);
	}

	/**
	 * Only a ready SIM yields getLine1Number, which may still be null or empty; every other state
	 * gives "".
	 */
	public static String GetTelPhoneNums() {
		String sim = "";
		// 实例化TelephonyManager对象
		TelephonyManager telephonyManager = (TelephonyManager) m_pkActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getSimState()) { // getSimState()取得sim的状态
		case TelephonyManager.SIM_STATE_ABSENT: // 无卡
			sim = "";
			break;
		case TelephonyManager.SIM_STATE_READY: // SIM卡就绪
			sim = telephonyManager.getLine1Number();

			break;
		default: // 其他
			sim = "";
			break;
		}
		return sim;
	}

	// 取得SIM卡状态 0为无卡 1为就绪 -1为其他
	public static int getSimState() {
		// Recomputes the SIM state on each call with the same mapping onCreate uses, and updates
		// the static SimState.
		TelephonyManager manager = (TelephonyManager) m_pkActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = manager.getSimState();
		switch (simState) {
		case TelephonyManager.SIM_STATE_ABSENT:
			// 无卡
			SimState = 0;
			Log.w("!!!!!!!!fuck SimState", "SimState : " + SimState);
			break;
		case TelephonyManager.SIM_STATE_READY:
			// 有效状态
			SimState = 1;
			Log.w("!!!!!!!!fuck SimState", "SimState : " + SimState);
			break;
		default:
			SimState = -1;
		}

		Log.w("!!!!!!!!fuck SimState", "SimState : " + SimState);


		return SimState;
	}
	
	public boolean isInCharging() {
		return true;
	}

	public boolean isLightnCharging() {
		mLightCharge = false;
		return mLightCharge;
	}
	
	/**
	 * Returns the value cached by the last GetNetworkType call, or -1 if it was never called.
	 */
	public static int getNetWorkType() {
		
		return mnetWorkType;
	}

	// 获取网络类型
	public static int GetNetworkType() {
		// Maps the active network to 1 for Wi-Fi, 2 for mobile, 4 for any other type, and 0 when
		// none is active; each result is also cached in mnetWorkType.
		ConnectivityManager manager = (ConnectivityManager) m_pkActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) { 
            	//TYPE_MOBILE数据网络 TYPE_WIFIWiFi网络
            	mnetWorkType = NETWORK_TYPE_WIFI;
            	return NETWORK_TYPE_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            	mnetWorkType = NETWORK_TYPE_MOBILE;
            	return NETWORK_TYPE_MOBILE;
            }
            else
            {
            	mnetWorkType = NETWORK_TYPE_OTHER;
            	return NETWORK_TYPE_OTHER;
            }
        }
        else
        {
        	mnetWorkType = NETWORK_TYPE_NONE;
        	return NETWORK_TYPE_NONE;
        }
	}
	
	/**
	 * The RSSI is returned raw, so values are negative and closer to zero means stronger, for
	 * example -50 is stronger than -80.
	 */
	public static int GetWIFIStrength() {
		WifiManager wifiManager = (WifiManager) m_pkActivity.getSystemService(Context.WIFI_SERVICE);
		//将连接信息放到wifiinfo类中
		WifiInfo sInfo = wifiManager.getConnectionInfo();
		
		return sInfo.getRssi();//获取关联的接入点的RSSI，以dBm为单位
	}

	static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果

	/**
	 * Asks a crop activity for a square crop of size by size pixels (150 from ShowCutImageDialog),
	 * with the bitmap returned in the result extras under "data", which GetHeadPicData reads. If
	 * no activity can handle it, a toast is shown instead.
	 */
	static void startPhotoZoom(Uri uri, int size)
	{
		try
		{
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/jpeg");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);// 输出是X方向的比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", size);// 输出X方向的像素
			intent.putExtra("outputY", size);
			intent.putExtra("noFaceDetection", true);// 是否取消人脸识别
			intent.putExtra("return-data", true);// 直接返回Bitmap数据
			
			m_pkActivity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
		} catch (ActivityNotFoundException e)
		{
			Toast.makeText(m_pkActivity, "Whoops - your device doesn't support capturing images!", Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * For a camera result the photo in tempFile is cropped, because the camera wrote there; for
	 * the album the URI from the result intent is used. Cancelling only dismisses the dialog.
	 */
	private static void ShowCutImageDialog(final int requestCode, final Intent data)
	{
		new AlertDialog.Builder(m_pkActivity).setTitle("图像剪裁").setPositiveButton("立即剪裁", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				if (requestCode == PHOTO_REQUEST_TAKEPHOTO)
				{
					startPhotoZoom(Uri.fromFile(tempFile), 150);
				}
				else if (data != null)
				{
					startPhotoZoom(data.getData(), 150);
				}
			}
		})
				.setNegativeButton("放弃操作", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).show();
	}
	
	/**
	 * An empty URL is skipped. A worker thread fetches with a 6 second connect timeout and streams
	 * 256-byte chunks to UPDATE_SERVERAPK. downloadPersent only moves when the whole percent
	 * exceeds it by more than 2: from 0, 2.9% is ignored, 3.4% stores 3, and the next store needs
	 * 6%. End of stream sets 100, which triggers InstallNewApk. A non-200 status or an IO error
	 * dismisses the dialog.
	 */
	private static void downloadApkFile(final String url) {
		if (!"".equals(url)) {
			pd.show();
			new Thread(){
				public void run() {

					URL u;
					try {					
						u = new URL(url);
						HttpURLConnection connection;
						connection = (HttpURLConnection)u.openConnection();
						connection.setConnectTimeout(6000);						
						connection.setRequestMethod("GET");
						connection.connect();
						int responseCode = connection.getResponseCode();
											
						if(responseCode != HttpURLConnection.HTTP_OK){
							pd.dismiss();
							m_pkActivity.runOnUiThread(new Runnable() {
								
								public void run() {
									Toast.makeText(m_pkActivity, "获取文件服务器失败！", Toast.LENGTH_SHORT).show();
								}
							});
							return;
						}
						
						InputStream is = connection.getInputStream();
						FileOutputStream fos = null;
						fileSize = connection.getContentLength();
																					
						if (is != null){
							File file = new File(Environment.getExternalStorageDirectory(),UPDATE_SERVERAPK);
							fos = new FileOutputStream(file);
							byte[] buf = new byte[256];
							
							int downLoadFileSize=0;
							TorbebexKessen.downloadPersent = 0;
							long wholePercent;
							
							while(true){
								int numread = is.read(buf);
								if (numread <= 0) {
									downloadPersent =100;
									break;
								}
								fos.write(buf, 0, numread);									
								downLoadFileSize += numread;
								
								if (pd != null) {
									double tempPrecent = (downLoadFileSize / (double) fileSize) * 100; 
									wholePercent=(long)tempPrecent;
									if(wholePercent-TorbebexKessen.downloadPersent>2 && wholePercent>TorbebexKessen.downloadPersent){
										downloadPersent =(int)tempPrecent;
									}									
								}else{
									break;
								}
							}						
							
						}
						if(downloadPersent==100){
							InstallNewApk();
						}
						if(is !=null){
							is.close();
						}
						if(fos != null){
							fos.close();
						}
						
					} catch (MalformedURLException e) {
						pd.dismiss();
						
					} catch (IOException e) {
						pd.dismiss();
					}
				
				}
			}.start();
		}	
	}
	
	static void DownLoadDone(){
		new Thread() {
			public void run() {
			}
		}.start();
	}

	/**
	 * The cropped bitmap from extras "data" is saved first, so the native UpdateSelfHeadImage
	 * callback can read the new file.
	 */
	private void GetHeadPicData(Intent data)
	{
		Bundle extras = data.getExtras();
		if (extras != null)
		{
			Bitmap photo = extras.getParcelable("data");// 返回的Bitmap图像

			SaveBitmap(photo);
			UpdateSelfHeadImage();
		}
	}
	
	/**
	 * Writes a JPEG at quality 100 to odao.temp.head.jpg in the app's internal files directory,
	 * replacing the previous picture; each stream step catches its own exception.
	 */
	public void SaveBitmap(Bitmap mBitmap) 
	{
		FileOutputStream fOut = null;
		
		try 
		{
			File kFile = getFilesDir();
			
			if ( kFile.exists() == false )
			{
				kFile.mkdirs();
			}
			
			fOut = new FileOutputStream(kFile + "/" + "odao.temp.head.jpg");
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		
		try
		{
			fOut.flush();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
		try
		{
			fOut.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	
	/**
	 * Codes given to ThirdPartyLogin: 0, 1, 3 and 4 start a login, while 2 and 5 do nothing there.
	 */
	static private final int THIRD_PARTY_QQ = 0;
	static private final int THIRD_PARTY_WEIXIN = 1;
	static private final int THIRD_PARTY_TENSENTWEIBO = 2;
	static private final int THIRD_PARTY_XINLANGWEIBO = 3;
	static private final int THIRD_PARTY_QZONE = 4;
	static private final int THIRD_PARTY_OTHER = 5;

	/**
	 * QQ works as a toggle on the UI thread: with no valid session it logs in with SCOPE,
	 * otherwise it logs out. Sina Weibo, QZone and WeChat go through authorize.
	 */
	public static void ThirdPartyLogin(final int platform)
	{
		ThirdParty_platform_id=platform;
		if (platform == THIRD_PARTY_QQ)
		{
			m_pkActivity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					if (!mTencent.isSessionValid())
					{
						mTencent.login(m_pkActivity, SCOPE, null);
					}
					else
					{
						mTencent.logout(m_pkActivity);
					}
				}}
			);
	
		}
		else if (platform == THIRD_PARTY_XINLANGWEIBO)
		{
			authorize(new SinaWeibo(m_pkActivity));
		}
		else if (platform == THIRD_PARTY_QZONE)
		{
			authorize(new QZone(m_pkActivity));
		}
		else if (platform == THIRD_PARTY_WEIXIN)
		{
			authorize(ShareSDK.getPlatform(m_pkActivity, Wechat.NAME));
		}
	}
	
	/**
	 * For WeChat with user info, the union ID comes from the "unionid" entry. Results are handed
	 * over through the static ThirdParty_ fields, and MSG_LOGIN makes handleMessage call
	 * ThirdPartyLoginBackground on the UI thread.
	 */
	private static void login(String plat, String userId,HashMap<String, Object> userInfo) {
		Message msg = new Message();
		String unionId = "";
		if(userInfo != null && ThirdParty_platform_id == THIRD_PARTY_WEIXIN){
			unionId = userInfo.get("unionid").toString();
			ThirdParty_nickname = unionId;
		}
		
		msg.what = MSG_LOGIN;
		ThirdParty_platform =plat;
		ThirdParty_user_id =userId;
		ThirdParty_union_id =unionId;
		ThirdParty_nickname = "";
		UIHandler.sendMessage(msg, m_pkActivity);
	}

	/**
	 * Native callbacks always run on the UI thread. Returning false follows the Handler.Callback
	 * contract and lets the owning Handler also process the message.
	 */
	@Override
	public boolean handleMessage(final Message message) {
		m_pkActivity.runOnUiThread(new Runnable() {
			public void run() {
				switch (message.what) {
				case MSG_LOGIN:
					ThirdPartyLoginBackground(ThirdParty_platform, ThirdParty_user_id, ThirdParty_union_id, ThirdParty_nickname);
					break;
				case MSG_SHARE_COMPLETE:
					ShareSuccessInJava();
					break;
				case MSG_SHARE_COMPLETE_CALLBACK:
					MatchShareSuccessInJava();
					break;
				default:
					break;
				}
			}
		});
		return false;
	}
	
	 /**
	  * Action 9 is a share and 8 is a user-info request, as actionToString names them.
	  */
	 @Override
	 public void onCancel(Platform platform, int action){
		 
	        if (action ==  9) {
	                UIHandler.sendEmptyMessage(MSG_SHARE_CANCEL, this);
	        }else if(action ==  8){
	                UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
	        }
	}

	 /**
	  * A share whose notice type is "HongBao" triggers MatchShareSuccessInJava, and any other
	  * share triggers ShareSuccessInJava. Action 8 is the reply to showUser from authorize and
	  * continues into login with the platform's stored user ID.
	  */
	 @Override
	 public void onComplete(Platform plat, int action,
			 HashMap<String, Object> userInfo) {
		 if (action ==  9) {
			 Log.w("com.hswy.dzlobby", "onComplete ShareNoticeType = "+ShareNoticeType);
			 if(ShareNoticeType.equals("HongBao")){
				 UIHandler.sendEmptyMessage(MSG_SHARE_COMPLETE_CALLBACK, this);
			 }else{
				 UIHandler.sendEmptyMessage(MSG_SHARE_COMPLETE, this);
			 }
		 }else if(action ==  8){
			 UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			 login(plat.getName(), plat.getDb().getUserId(),userInfo);
		 }
		 
	 }

	 @Override
	 public void onError(Platform platform, int action, Throwable t) {
		 if (action ==  9) {
			 UIHandler.sendEmptyMessage(MSG_SHARE_ERROR, this);
		 }else if(action ==  8){
			 UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		 }
	 }
	 
	 /**
	  * A platform that is already valid and has a stored user ID logs in immediately, using only
	  * local data. Otherwise this activity becomes the listener and showUser runs; its result
	  * comes back in onComplete with action 8.
	  */
	 private static void authorize(Platform plat) {
	 	if (plat != null) {
	 		if (plat.isValid()) {
	 			String userId = plat.getDb().getUserId();
	 			if (!TextUtils.isEmpty(userId)) {
	 				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, m_pkActivity);
	 				ShowAndroidToast(plat.getDb().getPlatformNname());
	 				ShowAndroidToast(plat.getDb().getUserName());
	 				ShowAndroidToast(plat.getDb().getUserId());
	 				ShowAndroidToast(plat.getDb().getUserGender());
	 				
	 				login(plat.getName(), userId, null);
	 				return;
	 			}
	 		}
	 		
	 		plat.setPlatformActionListener(m_pkActivity);
	 		plat.SSOSetting(true);
	 		plat.showUser(null);
	 	}
	 }
	 
	    /**
	     * Codes not listed, such as 3 and 4, give "UNKNOWN".
	     */
	    public static String actionToString(int action) {
	        switch (action) {
	        case 1:
	                return "ACTION_AUTHORIZING";
	        case 2:
	                return "ACTION_GETTING_FRIEND_LIST";
	        case 6:
	                return "ACTION_FOLLOWING_USER";
	        case 5:
	                return "ACTION_SENDING_DIRECT_MESSAGE";
	        case 7:
	                return "ACTION_TIMELINE";
	        case 8:
	                return "ACTION_USER_INFOR";
	        case 9:
	                return "ACTION_SHARE";
	        }
	        
	        
	        
	        
	        return "UNKNOWN";
	    }

	public static void setTorbebexShareUrl(String url){
		torbebexSharePath  = url;
	}
	
	/**
	 * The alias is sent with a one-element tag set. The callback logs success for code 0 and
	 * failure for other codes, but returns early without logging on 6002.
	 */
	public static void setAPServiceAliasAndTags(final String alias, final String tag) {
		Log.w(m_pkActInstance.getPackageName(),"alias = "+alias+" tag = "+tag);
	    
		final Set<String> tagSet = new HashSet<String>();
		tagSet.add(tag);
		
		JPushInterface.setAliasAndTags(m_pkActInstance, alias, tagSet, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String s, Set<String> set) {
				String logs;
				switch (code) {
				case 0:
					logs = "Set tag and alias success。Alias:" + s + " Tag:"
							+ set;
					break;

				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					return;

				default:
					logs = "Failed to set alias and tags with errorCode:" + code;
				}
				Log.e("-=-=", logs);
			}
		});
	}

	///////////////////////////////////////////////////////////启动单机游戏/////////////////////////////////////////////////////////////////////////////////
	static String runGamePackname = "";

	/**
	 * Scans up to 1000 running tasks for one whose base activity belongs to appName.
	 */
	public static boolean isGameAlreadyStart(String appName) {
		boolean appStart = false;
		ActivityManager am = (ActivityManager)(m_pkActivity.getSystemService(ACTIVITY_SERVICE));
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1000); //获得系统里正在运行的所有任务
		for (int i=0; i<tasks.size(); i++) {
			if (appName.equals(tasks.get(i).baseActivity.getPackageName())) {
				appStart=true;
				break;
			}
		}

		return appStart;
	}

	/**
	 * Asks the system to kill background processes of the first task that matches; if that throws,
	 * the loop goes on to later tasks.
	 */
	public static void StopGameAlreadyStart(String packageName) {
		ActivityManager am = (ActivityManager)(m_pkActivity.getSystemService(ACTIVITY_SERVICE));
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1000); //获得系统里正在运行的所有任务
		for (int i=0; i<tasks.size(); i++) {
			if (packageName.equals(tasks.get(i).baseActivity.getPackageName())) {
				try
				{
					am.killBackgroundProcesses(packageName);
					return;
				}
				catch ( Exception ex )
				{
					
				}
			}
		}
	}
	
	/**
	 * Collects every installed package name and checks for an exact match.
	 */
	public static boolean isPackageAvilible(String packagename) {
		PackageManager pm = m_pkActivity.getPackageManager();
		// 获取系统中安装的所有软件信息
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		List<String> name = new ArrayList<String>();

		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				name.add(packageInfos.get(i).packageName);
			}
		}
		return name.contains(packagename);
	}
	
	// 获取指定包名版本号
	public static String getPackageVersion(String packageName) {
		// Returns "" when the package is not installed; versionName itself can be null.
		String versionName = "";
		try {
			PackageInfo packageInfo = m_pkActivity.getPackageManager().getPackageInfo(packageName, 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		return versionName;
	}
	
	// 指定包名卸载
	public static void UnInstallPackage(String packageName) {
		// The uninstall prompt appears only when the package is installed.
		if (isPackageAvilible(packageName)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DELETE);
			intent.setData(Uri.parse("package:" + packageName));
			m_pkActivity.startActivity(intent);
		}
	}
	
	// 下载子游戏
	public static void downloadSubGame(String url,String gameName,String version,String packageName){
		// The download starts only with a connected network; otherwise a toast appears on the UI
		// thread.
		if (TorbebexKessen.IsOpenNetwork())
		{
			UpdateManager.getInstance().startDownLoad(url, gameName, version, packageName);
		}else{
			m_pkActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(m_pkActivity, "请先链接网络!", Toast.LENGTH_SHORT).show();
				}
			});
			
		}
	}

	// 是否有下载进程
	public static boolean haveDownloadTask(){
		return UpdateManager.getInstance().isDownloading();
	}
	
	// 获取下载子游戏的进度
	public static int getDownloadPersent(String url){
		return UpdateManager.getInstance().getCurrentPersent(url);
	}

	// 判断子游戏是否已下载
	public static boolean IsDownloadSuccess(String url,String gameName,String version){
		return UpdateManager.getInstance().packageIsExisted(url, gameName, version);
	}
	
	// 安装下载好的apk
	public static void installDownloadedApk(String url,String gameName,String version){
		UpdateManager.getInstance().installDownloadedApk(url, gameName, version);
	}
	
	// 移除所有下载信息
	public static void resetDownloadData(){
		UpdateManager.getInstance().resetDownloadData();
	}
	
	//停止当前下载任务
	public static void stopCurrentDownloadTask(){
		UpdateManager.getInstance().stopCurrentDownloadTask();
	}

	/**
	 * Registered as the update delegate in onCreate; both callbacks write the shared
	 * downloadPersent.
	 */
	@Override
	public void downloadEnd() {
		downloadPersent = 100;
	}

	@Override
	public void downloading(int persent) {
		TorbebexKessen.downloadPersent = persent;
	}
		
	// 判断当前版本是否存在
	public static boolean currentVersionIsExist(String url,String version){
		// Folder name comes from the URL's last segment without its extension, so "…/skin01.zip"
		// gives "skin01", and that segment must contain a dot. With content-summary.xml present,
		// all files are counted recursively, minus one for the summary itself, and compared with
		// version as an integer: a summary plus 5 files gives 6 − 1 = 5, which matches "5" and
		// returns true.
		boolean needDownload = false;
		String filename = url.substring(url.lastIndexOf('/') + 1);
		String foldname = filename.substring(0, filename.lastIndexOf("."));
		try {
			filename = URLEncoder.encode(filename, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			String path = Environment.getExternalStorageDirectory().toString();
			File file = new File(path + "/"+"豆子世界"+"/" + foldname + "/");
			File file1 = new File(path + "/"+"豆子世界"+"/" + foldname + "/"+"content-summary.xml");
			if (file1.isFile() && file1.exists()){
				int tempfilecount = getFileNumsWithOutFold(file);
				tempfilecount--;
				if(Integer.valueOf(version) == tempfilecount){
					needDownload = true;
				}
			}
		}
		return needDownload;
	}
	
	// 判断下载内容是否需要更新
	public static boolean isDownContentNeedUpdate(String contentID, String packageName,String version){
		// Returns false only when content-summary.xml exists under 豆子世界/<name> on mounted storage;
		// otherwise true.
		boolean needDownload = true;
		String filename = packageName.substring(packageName.lastIndexOf('/') + 1);
		String foldname = filename.substring(0, filename.lastIndexOf("."));
		try {
			filename = URLEncoder.encode(filename, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			String path = Environment.getExternalStorageDirectory().toString();
			File file = new File(path + "/"+"豆子世界"+"/" + foldname +"/"+"content-summary.xml");
			if (file.isFile() && file.exists()){
				needDownload = false;
			}
		}
	return needDownload;
}

	// 下载音效皮肤等内容
	public static void downloadContentSoundSkin(String contentID, String url, String foldName){
		// Only the last path segment is URL-encoded, so "…/a/my skin.zip" becomes
		// "…/a/my+skin.zip". contentID must parse as an int. The 豆子世界 folder is created with a
		// single mkdir at the storage root, and nothing happens without mounted storage.
		String filename = url.substring(url.lastIndexOf('/') + 1);
		int downloadID = Integer.valueOf(contentID);
		try {
			filename = URLEncoder.encode(filename, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String encodedUrl = url.substring(0, url.lastIndexOf("/") + 1) + filename;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			String path = Environment.getExternalStorageDirectory().toString();
			File files = new File(path + "/" + "豆子世界");
			if (!files.exists()) {
				files.mkdir();
			}
			downloadContent(downloadID, encodedUrl, foldName, files);
		}
	}
	
	/**
	 * Acts as a toggle: a running task for the ID is stopped. Otherwise its success flag is set to
	 * 0 and its downloading flag to 1, and a new task is stored and started on its own thread.
	 * setValue on a ConcurrentHashMap entry writes through to the map.
	 */
	private static void downloadContent(int contentID, String url, String foldname, File saveDir){
		if(isDownloadContentWorking(Integer.toString(contentID))){
			stopDownloadContentProcess(Integer.toString(contentID));
		}else{
			if(downloadSuccessFlags.containsKey(contentID)){
				Iterator iter = downloadSuccessFlags.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					int key = (Integer) entry.getKey();
					if(key == contentID){
						entry.setValue(0);
					}
				}
			}else{
				downloadSuccessFlags.put(contentID, 0);
			}
			if(downloadingFlags.containsKey(contentID)){
				Iterator iter = downloadingFlags.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					int key = (Integer) entry.getKey();
					if(key == contentID){
						entry.setValue(1);
					}
				}
			}else{
				downloadingFlags.put(contentID, 1);
			}
			DownloadContentTask downloadcontent = new DownloadContentTask(contentID, url, foldname, saveDir);
			m_DownloadContentTask.put(contentID, downloadcontent);
			new Thread(downloadcontent).start();
		}
	}

	// 下载内容是否正在进行
	public static boolean isDownloadContentWorking(String contentID){
		// True only when a task is stored for the ID and its getExit reports false.
		if (m_DownloadContentTask.size() > 0) {
			int downloadID = Integer.valueOf(contentID);
			Iterator iter = m_DownloadContentTask.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				int currentID = (Integer) entry.getKey();
				if(currentID == downloadID){
					return !((DownloadContentTask) entry.getValue()).getExit();
				}
			}
			return false;
		}
		return false;
	}

	// 下载内容是否已开始连接
	public static boolean isDownloadContentStartConnecting(String contentID){
		// contentID must parse as an int; an ID with no entry reports false.
		int downloadID = Integer.valueOf(contentID);
		if(downloadingFlags.containsKey(downloadID)){
			boolean connecting = false;
			Iterator iter = downloadingFlags.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				int key = (Integer) entry.getKey();
				if(key == downloadID && (Integer) entry.getValue() == 1){
					connecting = true;
				}
			}
			return connecting;
		}
		return false;
	}

	// 当前下载任务是否成功
	public static boolean getCurrentDownloadTaskSuccessFlags(String contentID){
		// True only when the stored flag for the ID is 1; an absent ID gives false.
		int downloadID = Integer.valueOf(contentID);
		boolean success = false;
		Iterator iter = downloadSuccessFlags.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			int key = (Integer) entry.getKey();
			if(key == downloadID && (Integer) entry.getValue() == 1){
				success = true;
			}
		}
		return success;
	}

	// 重置当前下载成功标识
	public static void resetCurrentDownloadSuccessFlags(String contentID){
		// Only resets an existing entry; an absent ID leaves the map unchanged.
		int downloadID = Integer.valueOf(contentID);
		Iterator iter = downloadSuccessFlags.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			int key = (Integer) entry.getKey();
			if(key == downloadID){
				entry.setValue(0);
			}
		}
	}

	// 获取下载内容的进度
	public static int getDownloadContentProcess(String contentID, String fileName, String foldName, String downloadState){
		// Returns 0 when no task has ever been stored. State "0" reads persisted progress from
		// FileService. Any other state reads the in-memory map and falls back to FileService when
		// that gives 0. Map keys are unique, so each loop adds at most one value.
		int progress = 0;
		if (m_DownloadContentTask.size() > 0) {
			int downloadID = Integer.valueOf(contentID);
			if (Integer.valueOf(downloadState) == 0) {
				if(downloadContentFileService == null){
					downloadContentFileService = new FileService(m_pkActivity.getApplicationContext());
				}
				progress = 0;
				Iterator iter = downloadContentFileService.getData(downloadID, fileName, foldName).entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					int key = (Integer) entry.getKey();
					if(key == downloadID){
						progress = (Integer) entry.getValue() + progress;
					}
				}
			} else {
				progress = 0;
				Iterator iter = downloadContentProgress.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					int key = (Integer) entry.getKey();
					if(key == downloadID){
						progress = (Integer) entry.getValue() + progress;
					}
				}
				if (progress == 0) {
					if(downloadContentFileService == null){
						downloadContentFileService = new FileService(m_pkActivity.getApplicationContext());
					}
					iter = downloadContentFileService.getData(downloadID, fileName, foldName).entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();
						int key = (Integer) entry.getKey();
						if(key == downloadID){
							progress += (Integer) entry.getValue();
						}
					}
				}
			}
		}
		return progress;
	}
	
	/**
	 * Does nothing when no task was ever stored. Otherwise it calls exit on the task for the ID
	 * and sets its downloading flag to 0; the task stays in m_DownloadContentTask.
	 */
	public static void stopDownloadContentProcess(String contentID){
		if (m_DownloadContentTask.size() > 0) {
			Log.i("ssssdsadsadsasdsa", "--------------------download stop-------------------------");
			int downloadID = Integer.valueOf(contentID);
			DownloadContentTask task;
			Iterator iter = m_DownloadContentTask.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				int currentID = (Integer) entry.getKey();
				
				if(currentID == downloadID){
					task = (DownloadContentTask) entry.getValue();
					task.exit();
				}
			}
			if(downloadingFlags.containsKey(downloadID)){
				iter = downloadingFlags.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					int key = (Integer) entry.getKey();
					if(key == downloadID){
						entry.setValue(0);
					}
				}
			}else{
				downloadingFlags.put(downloadID, 0);
			}
		}
	}
	
	/**
	 * Counts files at every depth but not directories; an unreadable or missing folder counts as
	 * 0.
	 */
	private static int getFileNumsWithOutFold(File f){ 
		int count = 0;
		File[] files = f.listFiles();
		if(files != null){   
			for (File file2 : files) {
				if(file2.isDirectory()){
					count += getFileNumsWithOutFold(file2);  //如果为文件夹，进行递归
				}else{
					count += 1; 
				}
			}
			return count;
		}else{
			return count;
		}
	} 
	
	
	/**
	 * "/sd/豆子世界/skin01.zip" gives folder name "skin01" and target "/sd/豆子世界/skin01"; the unzip
	 * runs synchronously on the calling thread.
	 */
	public static void unPackZipFile(String filename){
							Log.i("unPackZipFile",filename);
							int i = filename.lastIndexOf('/');
							String temp = filename.substring(i+1);
							i = temp.lastIndexOf('.');
							String foldname = temp.substring(0,i);		
							Log.i("unPackZipFile111111111",filename);
							String zipPath = filename.substring(0, filename.lastIndexOf("/") + 1)+foldname;
							Log.i("unPackZipFile222222222222",zipPath);
							ZipExtractorTask task = new ZipExtractorTask(filename, foldname, zipPath, m_pkActivity.getApplicationContext(), true);
							Log.i("unPackZipFile3333333333",foldname);
							task.unzip();
	}
	
	/**
	 * Results of GetNetworkType; 3 is not used.
	 */
	private static final int NETWORK_TYPE_NONE = 0;
	private static final int NETWORK_TYPE_WIFI = 1;
	private static final int NETWORK_TYPE_MOBILE = 2;
	private static final int NETWORK_TYPE_OTHER = 4;
	

	
	// for zip file operater
	public static String downloadContentSettingPath(String gameID, String filename,String clietnVersion){
		// Returns the absolute folder path when its content-summary.xml exists on mounted storage,
		// otherwise ""; gameID must parse as an int or NumberFormatException is thrown.
		String foldName;
		int i = filename.lastIndexOf('/');
		String fileName = filename.substring(i + 1);
		i = fileName.lastIndexOf('.');
		foldName = fileName.substring(0, i);
		int downId = Integer.valueOf(gameID);
		try {
			String encodedFileName = URLEncoder.encode(fileName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			String path = Environment.getExternalStorageDirectory().toString();
			File file = new File(path + "/"+"豆子世界"+"/" + foldName);
			File file1 = new File(path + "/"+"豆子世界"+"/" + foldName + "/"+"content-summary.xml");
			if (file1.isFile() && file1.exists()){
				String sdPath = file.getAbsolutePath().toString();
				return sdPath;
			}else{
				return "";
			}
		}else{
			return "";
		}		
	}
	
	public static void payWithWangyinSDK(String codeNo, String param){
		
		Log.w("\u00b9\u00c2\u00aa\u0161\u00b5\u00c4\u00c7\u00c9\u00bf\u00cb\u00c1\u00a6","payWithWangyinSDK : 3333333333333333333333");
		WangyinPayController.getInstance().payWithCodeNo(codeNo, param);
	}

	// 读取assets文件中指定键所在行引号内的值
	public String getValueFromAssets(String fileName, String key) {
		// Returns the text between the first and last double quote of the first line containing
		// key, so `ChannelID = "abc"` gives abc. A line with fewer than two quotes throws inside
		// the try, and "" is returned.
		String value = "";
		try (InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
				BufferedReader bufReader = new BufferedReader(inputReader)) {
			String line;
			while ((line = bufReader.readLine()) != null) {
				if (line.contains(key)) {
					value = line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
					return value;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * A 16-character channel ID is judged by its last three characters: "…100" sets rate 0 and any
	 * other number sets 1, while other lengths also set 0. Non-digits there throw
	 * NumberFormatException, which is not caught here.
	 */
	private void loadLocalChannelID(){
		String channelId  = getValueFromAssets("text/string.xml", "ChannelID");
		
		Log.w("THE HAPPY BISCUIT", "channelId = "+ channelId);
		if (channelId.length() == 16) {
			
			String subChannelString = channelId.substring(13,16);
			Log.w("THE HAPPY BISCUIT", "subChannelString = "+ subChannelString);
			
			if (Integer.parseInt(subChannelString) == 100) {
				GameJNIPlatform.getInstance().setYunYingShangPayRate(0);
				
			}else{
				GameJNIPlatform.getInstance().setYunYingShangPayRate(1);
			}
			
		}else{
			GameJNIPlatform.getInstance().setYunYingShangPayRate(0);
		}
	}
	
	/**
	 * Returns false when the package is missing. Otherwise it records runGamePackname, which
	 * onResume uses, before launching, so the name is kept even if the launch later fails. The
	 * launch opens the game's scheme URI restricted to that package, carrying the SingleGameData
	 * values under "StartBundle". Any exception, for example passLoginInfo not having run, is
	 * swallowed and gives false.
	 */
	public static boolean startSingleGame(String gamePackageName, String seasonId){
		boolean started = false;
		Log.w("快乐的饼干2", "run start single game");
			try
			{
				if ( !isPackageAvilible(gamePackageName) )return false;
			
				TorbebexKessen.runGamePackname = gamePackageName;
					
				ShowAndroidToast("已经安装APP");
				
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gamePackageName + "://123123123"));	
				intent.setPackage(gamePackageName);
				Bundle bundle=new Bundle(); 
				bundle.putString("UserAccount", singleGameData.getUserAccount());
				bundle.putString("UserNickName", singleGameData.getUserNickName());
				bundle.putString("UserAccountPassword", singleGameData.getUserAccountPassword());
				bundle.putString("UserId", singleGameData.getUserId());
				bundle.putString("UserScore", singleGameData.getUserScore());
				bundle.putString("Coin2Award", singleGameData.getCoin2Award());
				bundle.putString("CompeteScore", singleGameData.getCompeteScore());
				bundle.putString("AwardTicketNum", singleGameData.getAwardTicketNum());
				bundle.putString("Gender", singleGameData.getGender());
				bundle.putString("PhoneRechargePoint", singleGameData.getPhoneRechargePoint());
				bundle.putString("SiteId", singleGameData.getSiteId() );
				bundle.putString("ChannelId", singleGameData.getChannelId() );
				bundle.putString("LotteryCount", singleGameData.getLotteryCount());
				bundle.putString("ThirdParty", singleGameData.getThirdParty());
				bundle.putString("ConnectIP", singleGameData.getConnectIP());
				bundle.putString("ConnectPort", singleGameData.getConnectPort());
				bundle.putString("SpeacialAvatar", singleGameData.getAvatar());
				bundle.putString("SoundFlags", singleGameData.getSettingFlags());
				bundle.putString("SoundSettingPath", singleGameData.getSettingPath());
				bundle.putString("IsChannelPack", singleGameData.getChannelPack());
				bundle.putString("ChannelRate", singleGameData.getChannelRate());
				bundle.putString("LastGameID", singleGameData.getLastGameID());
				bundle.putString("LastServerID", singleGameData.getLastServerID());
				intent.putExtra("StartFromLobby", true);
				intent.putExtra("StartBundle", bundle);
				
				Log.w("快乐的饼干2", "账号：" + bundle.getString("UserAccount") + " 昵称：" + bundle.getString("UserNickName") +
				" 密码：******" + " ID：" + bundle.getString("UserId") +
				" 积分：" + bundle.getString("UserScore") + " 银券通：" + bundle.getString("Coin2Award") +
				" 参赛券：" + bundle.getString("CompeteScore") + " 奖品券：" + bundle.getString("AwardTicketNum") +
				" 性别：" + bundle.getString("Gender") + " 花费点：" + bundle.getString("PhoneRechargePoint") +
				" 站点ID：" + bundle.getString("SiteId") + " 渠道ID：" + bundle.getString("ChannelId") +
				" 大厅抽奖次数：" + bundle.getString("LotteryCount") + "第三方登陆" + bundle.getString("ThirdParty") +
				"IP" + bundle.getString("ConnectIP") + "Port" + bundle.getString("ConnectPort") + "头像索引" + bundle.getString("SpeacailAvatar") );
								
				m_pkActivity.startActivity(intent);
				started = true;
			}
			catch ( Exception ex )
			{
			}
		return started;
	}
	
}
