package cn.jpush.android.device;

/**
 * Declares no methods, so implementing it adds no behavior of its own.
 */
public interface CacheCallback {
}
