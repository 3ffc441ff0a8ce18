package cn.uc.paysdk.face.commons;

/**
 * A module's successful result, for example the order of a payment.
 */
public class Response {
	private final String data;

	public Response(String data) {
		this.data = data;
	}

	/**
	 * The payload as text. It is null if the response was made with null.
	 */
	public String getData() {
		return data;
	}
}
