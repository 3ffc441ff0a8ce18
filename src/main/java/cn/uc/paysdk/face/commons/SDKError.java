package cn.uc.paysdk.face.commons;

/**
 * An error of the pay SDK: a message and one of the SDKStatus codes (FAILURE when none is given).
 */
public class SDKError extends Exception {
	/**
	 * Fixed at construction; the code never changes afterwards.
	 */
	private final int code;

	public SDKError(String message) {
		this(message, SDKStatus.FAILURE);
	}

	public SDKError(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
