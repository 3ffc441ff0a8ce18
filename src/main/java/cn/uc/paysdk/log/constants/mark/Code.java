/*
 * Holds the string codes that name a stage or step of the pay flow, from auth, init and upgrade to
 * the pay.* and order-processing steps; the string values, not the field names, are what
 * references carry.
 */
package cn.uc.paysdk.log.constants.mark;

public interface Code {
	
	/**
	 * 认证阶段
	 */
	String AUTH = "auth";
	
	/**
	 * 初始化阶段
	 */
	String INIT = "init";
	
	/**
	 * 升级阶段
	 */
	String UPGRADE = "upgrade";
	
	/**
	 * ucdns错误code
	 */
	String UCDNS = "ucdns";
	
	/**
	 * 下订单阶段
	 */
	String MAKE_ORDER = "makeorder";
	
	String PAY_DOPAY = "pay.dopay";
	
	String PAY_START = "pay.start";
	
	String PAY_CREATE_ORDER = "pay.order.proc";
	
	String PAY_SYNC_PAY_RESULT = "sync.order.proc";
	
	String PAY_QUERY = "query.order.proc";
	
	String PAY_NOTIFY_CP = "notifycp";
	
	String PAY_SYNC_NOTIFY_CP_RESULT = "sync.notifycp";
	
	String REDUCE_QUERY = "reduce.query";
}
