package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent open API (QQ sign-in and open-API requests), which can't be had here.
 * There is no session, and by default no data: a request is recorded and left unanswered. Only a
 * test's own call sets a request's data or its failure; a request then gets it through the
 * listener the code gave.
 */
public class Tencent {
    public final String appId;
    /** What the code asked: the paths requested, in order, and the last login's scope. */
    public final List<String> requests = new ArrayList<String>();
    public String loginScope;
    private final Map<String, JSONObject> responses = new HashMap<String, JSONObject>();
    private final Map<String, Exception> failures = new HashMap<String, Exception>();

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return false;
    }

    public void login(Activity activity, String scope, a listener) {
        loginScope = scope;
    }

    public void logout(Context context) {
    }

    public void request(String path, a listener) {
        requests.add(path);
        Exception failure = failures.get(path);
        if (failure instanceof ConnectTimeoutException) {
            listener.onConnectTimeoutException((ConnectTimeoutException) failure);
        } else if (failure instanceof SocketTimeoutException) {
            listener.onSocketTimeoutException((SocketTimeoutException) failure);
        } else if (failure instanceof MalformedURLException) {
            listener.onMalformedURLException((MalformedURLException) failure);
        } else if (failure instanceof IOException) {
            listener.onIOException((IOException) failure);
        } else if (failure instanceof JSONException) {
            listener.onJSONException((JSONException) failure);
        } else if (failure instanceof com.tencent.g.i) {
            listener.onHttpStatusException((com.tencent.g.i) failure);
        } else if (failure instanceof com.tencent.g.l) {
            listener.onNetworkUnavailableException((com.tencent.g.l) failure);
        } else if (failure != null) {
            listener.onUnknowException(failure);
        } else if (responses.containsKey(path)) {
            listener.onComplete(responses.get(path));
        }
    }

    /** A test's call: the data later requests of path get (a set failure is cleared). */
    public void setResponse(String path, JSONObject response) {
        failures.remove(path);
        responses.put(path, response);
    }

    /** A test's call: the failure later requests of path get. */
    public void setFailure(String path, Exception failure) {
        failures.put(path, failure);
    }
}
