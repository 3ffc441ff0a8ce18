/*
 * Funnels each of the eight error callbacks it overrides from interface a into the single abstract
 * handleError, passing the exception through unchanged. A subclass therefore handles every failure
 * kind in one place and can still tell them apart with instanceof.
 */
package com.tencent.reward;

import com.tencent.tauth.a;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * Abstract helper that routes every error callback of the request listener
 * to a single abstract handler.
 */
abstract class ErrorHandlingListener implements a {
    /**
     * Kept for subclasses; this class never reads it.
     */
    final FloatingRewardWindow host;

    ErrorHandlingListener(FloatingRewardWindow host) {
        this.host = host;
    }

    /**
     * Receives the original exception object from every callback below, so the concrete type is
     * preserved.
     */
    protected abstract void handleError(Exception e);

    @Override
    public void onConnectTimeoutException(ConnectTimeoutException e) {
        handleError(e);
    }

    @Override
    public void onHttpStatusException(com.tencent.g.i e) {
        handleError(e);
    }

    @Override
    public void onIOException(IOException e) {
        handleError(e);
    }

    @Override
    public void onJSONException(JSONException e) {
        handleError(e);
    }

    @Override
    public void onMalformedURLException(MalformedURLException e) {
        handleError(e);
    }

    @Override
    public void onNetworkUnavailableException(com.tencent.g.l e) {
        handleError(e);
    }

    @Override
    public void onSocketTimeoutException(SocketTimeoutException e) {
        handleError(e);
    }

    @Override
    public void onUnknowException(Exception e) {
        // Routed the same way as the typed callbacks, so no failure kind is treated differently
        // here.
        handleError(e);
    }
}
