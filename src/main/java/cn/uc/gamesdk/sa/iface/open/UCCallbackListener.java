/*
 * Generic callback carrying a result code and data of type T.
 */
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T> {
    void callback(int code, T data);
}
