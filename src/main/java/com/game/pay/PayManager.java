/*
 * Looks up carrier-billing identifiers for a game's five price tiers and assembles the &key=value
 * string used for payment. The tables are parallel: column i of serviceIds, pointLabels and
 * productCodes and entry i of moneyValues and pointValues describe tier i, while the first index
 * picks one of two rows through GameJNIPlatform.getYunYingShangPayRate(). Lookups record the
 * matched tier in selectedIndex, which buildQuickInfo then reads, so a lookup that finds nothing
 * leaves the previous tier in force. setContext must run before readChannelId.
 */
package com.game.pay;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.widget.EditText;

import com.torbebex.dortero.GameJNIPlatform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PayManager
{
	static final String LOG_TAG = null;
	private static PayManager instance;

	/**
	 * Two rows of five, so GameJNIPlatform.getYunYingShangPayRate() must return 0 or 1 wherever it
	 * indexes these tables.
	 */
	public String[][] serviceIds = new String[][]{{"SERVICE_ID_PLACEHOLDER_0_0", "SERVICE_ID_PLACEHOLDER_0_1", "SERVICE_ID_PLACEHOLDER_0_2", "SERVICE_ID_PLACEHOLDER_0_3", "SERVICE_ID_PLACEHOLDER_0_4",}, {"SERVICE_ID_PLACEHOLDER_1_0", "SERVICE_ID_PLACEHOLDER_1_1", "SERVICE_ID_PLACEHOLDER_1_2", "SERVICE_ID_PLACEHOLDER_1_3", "SERVICE_ID_PLACEHOLDER_1_4",}};
	/**
	 * Prices matched by getServiceId and returned by getPayMoney. Matching is exact string
	 * equality, so "10" does not find "10.0".
	 */
	public String[] moneyValues = new String[]{"5.0", "10.0", "15.0", "20.0", "30.0",};
	/**
	 * Fee codes matched by selectPointIndex, in the same tier order as moneyValues: "1000" and
	 * "10.0" are both tier 1.
	 */
	public String[] pointValues = new String[]{"500", "1000", "1500", "2000", "3000"};
	public String[][] pointLabels = new String[][]{{"35000积分", "70000积分", "105000积分", "140000积分", "210000积分"}, {"20000积分", "40000积分", "60000积分", "80000积分", "120000积分"}};
	public String[][] productCodes = new String[][]{{"PRODUCT_CODE_PLACEHOLDER_0_0", "PRODUCT_CODE_PLACEHOLDER_0_1", "PRODUCT_CODE_PLACEHOLDER_0_2", "PRODUCT_CODE_PLACEHOLDER_0_3", "PRODUCT_CODE_PLACEHOLDER_0_4"}, {"PRODUCT_CODE_PLACEHOLDER_1_0", "PRODUCT_CODE_PLACEHOLDER_1_1", "PRODUCT_CODE_PLACEHOLDER_1_2", "PRODUCT_CODE_PLACEHOLDER_1_3", "PRODUCT_CODE_PLACEHOLDER_1_4"}};
	public String[] appNames = new String[]{"豆子世界", "豆子世界（圣诞）"};
	public String[] appIds = new String[]{"APP_ID_PLACEHOLDER_0", "APP_ID_PLACEHOLDER_1"};
	public String cpId = "CP_ID_PLACEHOLDER";
	public String extraInfo = "";

	private Activity activity = null;
	private Context context;
	private EditText firstInput;
	private EditText secondInput;
	
	/**
	 * Tier chosen by the most recent successful lookup, 0..4, starting at tier 0.
	 */
	private int selectedIndex = 0;
	
	/**
	 * Created on first call; later calls return the same instance.
	 */
	public static PayManager getInstance( ) {
        if( instance == null ) {
            instance = new PayManager( );
        }
        return instance;
    }
	
	/**
	 * Reads to end of stream in 1 KB chunks and closes it. An IOException is swallowed, and
	 * whatever was read so far is returned, decoded with the platform default charset.
	 */
	private String readStream( InputStream inStream )
	{
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            int len = -1;
            while( ( len = inStream.read( buffer ) ) != -1 ){
                bo.write( buffer, 0, len );
            }
            bo.close();
            inStream.close();
        }
        catch( IOException e ) {
        }
        return bo.toString();
    }

        public void onPay( long orderId  , double price , long timestamp , int payType,int paramQuantity ,int paramSequence , String name)  
        {
        }
        
        /**
         * Must be called before readChannelId, which dereferences this context.
         */
        public void setContext( Cocos2dxActivity paramActivity )
        {
        	this.context = paramActivity;
        }  
        public String readChannelId( ) // return channel id
        {
        	String premessable = "";
            AssetManager assets = this.context.getAssets( );
            InputStream is = null;
            try
            {
                is = assets.open( "premessable.txt" );
            }
            catch( IOException e )
            {
                Log.e( "tag" , e.getMessage( ) );
            }
            // If the asset could not be opened, the empty string is returned.
            if( is != null )
            {
                String content = this.readStream( is );
                premessable = content;
                Log.w( "!!!!!!!!!ReadChannelId" , premessable );
            }
        	return premessable;
        }
        
        //feeCode: 资费金额
        public String buildQuickInfo( String feeCode )
        {
        	// Sets selectedIndex from feeCode, so "1000" selects tier 1 and the feename and
        	// serviceid below describe that tier. An unmatched code keeps the previous tier.
        	selectPointIndex( feeCode );
            String m_unipay_info = "";
            // The string begins with '&', and payfee carries feeCode itself rather than a
            // looked-up price.
            m_unipay_info += "&appname=";
            m_unipay_info += this.appNames[GameJNIPlatform.getYunYingShangPayRate()];
            m_unipay_info += "&feename=";
            m_unipay_info += this.pointLabels[GameJNIPlatform.getYunYingShangPayRate()][selectedIndex];
            m_unipay_info += "&payfee=";
            m_unipay_info += String.valueOf( feeCode );
            m_unipay_info += "&appdeveloper=";
            m_unipay_info += "示例开发者";
            m_unipay_info += "&appid=";
            m_unipay_info += this.appIds[GameJNIPlatform.getYunYingShangPayRate()];
            m_unipay_info += "&serviceid=";
            m_unipay_info += this.serviceIds[GameJNIPlatform.getYunYingShangPayRate()][selectedIndex];
            m_unipay_info += "&channelid=";
            m_unipay_info += GameJNIPlatform.getChannelid( );
            m_unipay_info += "&cpid=";
            m_unipay_info += this.cpId;
            Log.w( "!!!!!!!!!getUnicpyQuickInfo m_unipay_info" , m_unipay_info);
            return m_unipay_info;
        }
        
        //根据金额获取serviceId
        public String getServiceId(String payMoney){
        	String pay_code = "";
        	Log.w( "!!!!!!!!!ssssssssssspay_money" , payMoney);
        	// The bound of 5 matches the length of the tier tables.
        	for(int i = 0; i < 5; i++){
        		if(moneyValues[i].equals(payMoney)){
        			pay_code = serviceIds[GameJNIPlatform.getYunYingShangPayRate()][i];
        			selectedIndex = i;
        			Log.w( "!!!!!!!!!ssssssssssspay_money" , pay_code);
        			break;
        		}
        	}
        	Log.w( "!!!!!!!!!ssssssssssstotal_pay_code" , pay_code);
        	return pay_code;
        }
        
        //根据价格选择相应商品资费
        public int selectPointIndex(String payMoney){
        	for(int i = 0; i < 5; i++){
        		if(pointValues[i].equals(payMoney)){
        			selectedIndex = i;
        			break;
        		}
        	}
        	return selectedIndex;
        }
        //根据serviceId获取pay_money
        public String getPayMoney( String payCode )
        {
            String pay_money = "";
            Log.w( "!!!!!!!!!ssssssssssspay_code" , payCode );
            for( int i = 0 ; i < 5 ; i++ )
            {
                // Reverse of getServiceId: searches the current row for payCode, and returns ""
                // without changing selectedIndex when nothing matches.
                if( serviceIds[GameJNIPlatform.getYunYingShangPayRate()][i].equals( payCode ) )
                {
                    pay_money = moneyValues[i];
                    selectedIndex = i;
                    break;
                }
            }
            return pay_money;
        }
}
