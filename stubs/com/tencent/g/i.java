package com.tencent.g;

/**
 * Stand-in for the open API's HTTP status failure (the open API can't be had here): what a request
 * listener gets in onHttpStatusException.
 */
public class i extends Exception {
    public i(String message) {
        super(message);
    }
}
