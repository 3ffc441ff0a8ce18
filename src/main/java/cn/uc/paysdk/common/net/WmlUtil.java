package cn.uc.paysdk.common.net;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * WAP gateways answer some requests with a WML card that only sends the browser on (an ontimer or
 * go href target) instead of the content.
 */
public class WmlUtil {
	/**
	 * Takes the first double-quoted ontimer or href value. Single-quoted values are not matched.
	 */
	private static final Pattern TARGET = Pattern.compile("(?:ontimer|href)\\s*=\\s*\"([^\"]+)\"");

	/**
	 * The absolute URL a WML reply sends on to, or null when the reply is not WML or names none.
	 */
	public static String getWmlRedirectURL(String body, HttpResponse response, String url) {
		Header type = response.getFirstHeader("Content-Type");
		// The check is case-sensitive: a Content-Type holding "wml" in any other case counts as
		// not WML.
		if (type == null || !type.getValue().contains("wml")) {
			return null;
		}
		Matcher matcher = TARGET.matcher(body);
		// Attributes escape & as &amp;. Resolving against the request URL turns a relative "/next"
		// into an absolute URL.
		return matcher.find() ? URI.create(url).resolve(matcher.group(1).replace("&amp;", "&")).toString() : null;
	}
}
