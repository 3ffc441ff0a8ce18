package cn.uc.paysdk.common.dns;

/**
 * The outcome of one request that may have gone through a UC DNS address: host, result and reason.
 */
public class UCDNSLog {
	/**
	 * Only setters exist. Each field holds the last value set, and is null or false until then.
	 */
	private String hostName;
	private boolean result;
	private String reason;

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
