/*
 * Builds the query-style strings used for payment requests. getSignData makes a canonical string
 * for signing by sorting parameter names and joining name=value pairs. mapToUrl serialises
 * parameters in the map's own iteration order, with optional URL encoding. Both skip names listed
 * in ignoreField and cast every value to String.
 */
package cn.uc.paysdk.common.webtools;

import android.text.TextUtils;

import cn.uc.paysdk.common.security.RSASignature;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 功能描述：用于支付接口签名及验证<br>
 * 提供方法：数据签名,合作方法，参数不能随意修改<br>
 *
 */
public class HttpSecurityUtil {

    public static RSASignature signature = new RSASignature();
    public static String SECURE_MODE_RSA = "RSA";

    public static String getSignData(Map params, String ignoreField[],boolean isparamField) {
        StringBuffer content = new StringBuffer();
        List<String> keys = new ArrayList(params.keySet());
        // Sorting fixes the order whatever the map type: {b=2, a=1} becomes "a=1&b=2".
        Collections.sort(keys);
        int index = 0;
        List<String> ignoreList = null;
        if (ignoreField != null) {
            ignoreList = Arrays.asList(ignoreField);
        }

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if (ignoreList != null && ignoreList.indexOf(key) >= 0) {
                // 跳过忽略字段
                continue;
            }
            String value = (String) params.get(key);
            // Null or empty values are dropped unless isparamField is set, in which case they
            // appear as "key=" with nothing after.
            if (!TextUtils.isEmpty(value)) {
                // index counts pairs actually appended, not loop positions, so a skipped first key
                // produces no leading '&'.
                content.append((index == 0 ? "" : "&") + key + "=" + value);
                index++;
            } else if (isparamField){
            	content.append((index == 0 ? "" : "&") + key + "=");
                index++;
            }
        }

        return content.toString();
    }


    public static String mapToUrl(Map params,
    		String ignoreField[] ,String charset) throws UnsupportedEncodingException {
    	StringBuilder url = new StringBuilder();
    	boolean isFirst = true;
    	// Order follows the map's iterator, so two maps with the same entries can serialise
    	// differently unless the map keeps a fixed order.
    	for (String name : (Set<String>) params.keySet()) {
    		String param = (String) params.get(name);
    		if (ignoreField != null && Arrays.asList(ignoreField).indexOf(name) >= 0) {
    			// 跳过忽略字段
    			continue;
            }
			if (isFirst) {
				isFirst = false;
			} else {
				url.append("&");
			}
			// A null value becomes "name=" and is never encoded. With a null charset the value is
			// appended as is, so "a b" stays "a b" instead of "a+b".
			if (null != param) {
				url.append(name + "=").append(charset != null ? URLEncoder.encode(param,charset) : param);
			} else {
				url.append(name + "=");
			}
    	}
    	return url.toString();
    }
   
}
