/*
 * Maps game purchase amounts to pay codes and starts payments through an a_2 client, held in one
 * lazily created instance. Each table has a row per value of
 * GameJNIPlatform.getYunYingShangPayRate() and a column per price tier; payAmounts, payAmountCodes
 * and the columns of serviceIds and fees line up by index. init must run before startPay or close:
 * it stores the activity, obtains payClient and registers that row's app id and key. Each lookup
 * records its match in selectedIndex, which buildQuickInfo then reads to pick the fee name and
 * service id.
 */
package com.teltavik;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.torbebex.dortero.GameJNIPlatform;
import com.welravia.inapppaylib.a_2;

import org.cocos2dx.lib.Cocos2dxActivity;

public class UnipayManager
{

    static final String TAG = null;
    private static UnipayManager instance = null;
    private Activity activity;
    /**
     * Column of the last matched tier; a lookup overwrites it on a match and leaves it unchanged
     * otherwise, and it starts at 0.
     */
    int selectedIndex;
    public String paymentType;
    public String serviceIds[][];
    public String payAmounts[];
    public String payAmountCodes[];
    public String fees[][];
    public String appNames[];
    public String appIds[];
    public String appKeys[];
    private Context context;
    Handler handler;
    a_2 payClient;

    public UnipayManager()
    {
        activity = null;
        selectedIndex = 0;
        // There are two rows, so getYunYingShangPayRate() must return 0 or 1 wherever these tables
        // are indexed.
        serviceIds = new String[][] {
            {
                "SERVICE_ID_PLACEHOLDER_0_0", "SERVICE_ID_PLACEHOLDER_0_1", "SERVICE_ID_PLACEHOLDER_0_2"
            },
            {
                "SERVICE_ID_PLACEHOLDER_1_0", "SERVICE_ID_PLACEHOLDER_1_1", "SERVICE_ID_PLACEHOLDER_1_2"
            }
        };
        // These are in the form Double.toString produces, so money is matched as a string: 10
        // gives "10.0" and hits index 1, while 10.5 matches nothing.
        payAmounts = new String[] {
            "5.0", "10.0", "15.0"
        };
        payAmountCodes = new String[] {
            "500", "1000", "1500"
        };
        fees = new String[][] {
            {
                "FEE_PLACEHOLDER_0_0", "FEE_PLACEHOLDER_0_1", "FEE_PLACEHOLDER_0_2"
            },
            {
                "FEE_PLACEHOLDER_1_0", "FEE_PLACEHOLDER_1_1", "FEE_PLACEHOLDER_1_2"
            }
        };
        appNames = new String[] {
            "APP_NAME_PLACEHOLDER_0", "\u793A\u4F8B\u6E38\u620F"
        };
        appIds = new String[] {
            "APP_ID_PLACEHOLDER_0", "APP_ID_PLACEHOLDER_1"
        };
        appKeys = new String[] {
            "APP_KEY_PLACEHOLDER_0", "APP_KEY_PLACEHOLDER_1"
        };
        handler = new PayResultHandler(this);
    }

    /**
     * Created on the first call, without locking.
     */
    public static UnipayManager getInstance()
    {
        if (instance == null)
        {
            instance = new UnipayManager();
        }
        return instance;
    }

    public void startPay(long userId, double money, long extraId, int gameId, int payEntrance, int payType, String channelId)
    {
        String orderInfo;
        orderInfo = "";
        // With userId 42, gameId 7, payEntrance 1, payType 2 and channel "c1" this builds
        // "42#game_id=7#mobile_type=android#pay_Entrance=1#payment_type=2#channelID=c1#out_trade_no=",
        // then adds the platform order number.
        orderInfo = orderInfo + userId + "#game_id=";
        orderInfo = orderInfo + gameId;
        orderInfo = orderInfo + "#mobile_type=";
        orderInfo = orderInfo + "android" + "#pay_Entrance=";
        orderInfo = orderInfo + payEntrance;
        orderInfo = orderInfo + "#payment_type=";
        orderInfo = orderInfo + payType + "#channelID=";
        orderInfo = orderInfo + channelId + "#out_trade_no=";
        Log.i(TAG, "m_string+++++++++ Pay_Code(iMoney)" + orderInfo);
        // The order number is appended after the first log line, so that line logs the string
        // without it.
        orderInfo = orderInfo + GameJNIPlatform.getUnipayOrde();
        String amount = Double.toString(money);
        paymentType = String.valueOf(payEntrance);
        Log.i(TAG, "m_string+++++++++ Pay_Code(iMoney)" + codeForAmount(amount));
        // The pay call happens only when the amount matched a tier; an unmatched amount does
        // nothing and reports nothing.
        if (codeForAmount(amount) != "")
        {
            Log.i(TAG, "m_string+++++++++ curl" + orderInfo);
            // The cast holds because init stores a Cocos2dxActivity in context; before init both
            // context and payClient are null.
            payClient.a((Activity)context, codeForAmount(amount), handler, orderInfo);
            Log.i(TAG, "m_string+++++++++ 11111111" + orderInfo);
        }
    }

    /**
     * The reverse of codeForAmount: finds a service id in the current row and returns its amount,
     * or an empty string if none matches.
     */
    public String amountForCode(String payCode)
    {
        String amount = "";
        Log.w("!!!!!!!!!ssssssssssspay_code", payCode);
        for (int i = 0; i < 3; i++)
        {
            if (serviceIds[GameJNIPlatform.getYunYingShangPayRate()][i].equals(payCode))
            {
                amount = payAmounts[i];
                selectedIndex = i;
                break;
            }
        }
        return amount;
    }

    public void init(Cocos2dxActivity cocos2dxactivity)
    {
        context = cocos2dxactivity;
        // The client and its registration use the same row as the lookups, so the app id and key
        // match the service ids sent later.
        payClient = a_2.a(cocos2dxactivity);
        payClient.a(appIds[GameJNIPlatform.getYunYingShangPayRate()], appKeys[GameJNIPlatform.getYunYingShangPayRate()]);
    }

    public String codeForAmount(String amount)
    {
        String payCode = "";
        Log.w("!!!!!!!!!ssssssssssspay_money", amount);
        for (int i = 0; i < 3; i++)
        {
            if (payAmounts[i].equals(amount))
            {
                payCode = serviceIds[GameJNIPlatform.getYunYingShangPayRate()][i];
                selectedIndex = i;
                Log.w("!!!!!!!!!ssssssssssspay_money", payCode);
                break;
            }
        }
        Log.w("!!!!!!!!!ssssssssssstotal_pay_code", payCode);
        return payCode;
    }

    public void close()
    {
        // Fetches the client again from the stored context instead of using payClient, so init
        // must have run.
        a_2.a(context).b();
    }

    public int indexOfPayAmountCode(String amountCode)
    {
        for (int i = 0; i < 3; i++)
        {
            if (payAmountCodes[i].equals(amountCode))
            {
                selectedIndex = i;
                break;
            }
        }
        // With no match this returns the index left by an earlier lookup, or 0 if there was none,
        // not a failure value.
        return selectedIndex;
    }

    public String buildQuickInfo(String feeCode)
    {
        // With feeCode "1000" this sets selectedIndex to 1, giving
        // "&appname=<name>&feename=<fees[row][1]>&payfee=1000&appdeveloper=&appid=<id>&serviceid=<serviceIds[row][1]>&channelid=<channel>&cpid=222".
        // An unknown code reuses the previous index.
        indexOfPayAmountCode(feeCode);
        String quickInfo = "&appname=";
        quickInfo = quickInfo + appNames[GameJNIPlatform.getYunYingShangPayRate()] + "&feename=";
        quickInfo = quickInfo + fees[GameJNIPlatform.getYunYingShangPayRate()][selectedIndex] + "&payfee=";
        quickInfo = quickInfo + feeCode;
        quickInfo = quickInfo + "&appdeveloper=";
        quickInfo = quickInfo + "&appid=";
        quickInfo = quickInfo + appIds[GameJNIPlatform.getYunYingShangPayRate()] + "&serviceid=";
        quickInfo = quickInfo + serviceIds[GameJNIPlatform.getYunYingShangPayRate()][selectedIndex] + "&channelid=";
        quickInfo = quickInfo + GameJNIPlatform.getChannelid() + "&cpid=";
        quickInfo = quickInfo + "222";
        Log.w("!!!!!!!!!getUnicpyQuickInfo m_unipay_info", quickInfo);
        return quickInfo;
    }

}
