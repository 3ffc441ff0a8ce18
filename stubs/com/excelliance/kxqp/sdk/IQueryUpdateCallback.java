package com.excelliance.kxqp.sdk;

/**
 * Stand-in for the update SDK's callback: the query has ended; UpdateManager holds its result.
 */
public interface IQueryUpdateCallback {
	void queryEnd();
}
