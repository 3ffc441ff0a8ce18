package com.tencent.g;

/**
 * Stand-in for the open API's network-unavailable failure (the open API can't be had here): what a
 * request listener gets in onNetworkUnavailableException.
 */
public class l extends Exception {
    public l(String message) {
        super(message);
    }
}
