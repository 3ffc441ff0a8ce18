package cn.uc.paysdk.face.commons;

/**
 * The caller's listener for initSDK and pay results.
 */
public interface SDKCallbackListener {
	/**
	 * id tells which request succeeded. Failures arrive through onErrorResponse instead.
	 */
	void onSuccessful(int id, Response response);

	void onErrorResponse(SDKError error);
}
