package cn.uc.paysdk.face.commons;

/**
 * Result and error codes. Server-side codes are negative (-1 to -10), local network and signing
 * codes are -256 to -262, and client-side codes start at 0xFFF. Several constants share a value,
 * so a code cannot always be mapped back to a single name.
 */
public interface SDKStatus {
	int FAILURE = 0;

	int SUCCESSFUL = 1;

	/**
	 * Equals SERVER_SYSTEM_ERROR, so -1 alone does not tell the two apart.
	 */
	int NO_INIT = -1;

	/**
	 * 通用错误
	 */
	int SERVER_SYSTEM_ERROR = -1;

	/**
	 * 无效的 IP
	 */
	int SERVER_INVALID_REQUEST_IP = -2;

	/**
	 * 服务参数有误
	 */
	int SERVER_INVALID_REQUEST_PARAM = -3;

	/**
	 * 业务类型无效:调用的接口不存在
	 */
	int SERVER_INVALID_SERVICE = -4;

	/**
	 * 不支持 API 的版本:API 的版本传错
	 */
	int SERVER_INVALID_VERSION = -5;

	/**
	 * 无效的应用:BizId 或 GameId 错误
	 */
	int SERVER_INVALID_APP = -6;

	/**
	 * 当前应用没有开通提交的 API:从平台上开通 API 权限
	 */
	int SERVER_INVALID_OPEN_INFO = -7;

	/**
	 * 不支持的签名方式
	 */
	int SERVER_INVALID_SECURE_MODE = -8;

	/**
	 * 签名校验不通过:查看文档中的签名规则
	 */
	int SERVER_INVALID_SIGN = -9;

	/**
	 * 请求伙伴代码不匹配
	 */
	int SERVER_PARTNER_ERROR = -10;

	/**
	 * 网络不可用
	 */
	int NETWORK_ERROR = -257;

	/**
	 * 返回参数解码错误:服务器返回的结果编码有误
	 */
	int SIGNATURE_ERROR = -258;
	/**
	 * 返回参数验签错误:说明服务器返回的数据被修改过或者公钥使用错误
	 */
	int VERIFY_ERROR = -259;

	/**
	 * 解析json数据错误:服务器返回的结果不匹配
	 */
	int PARSE_DATA_ERROR = -258;

	/**
	 * 不支持的编码
	 */
	int UNSUPPORT_ENCODING = -256;

	/**
	 * 不支持的签名方式
	 */
	int UNSUPPORT_SIGNATURE_METHOD = -260;
	/**
	 * 未设置需要签名的请求体
	 */
	int AUTHORIZE_BODY_EMPTY = -261;
	/**
	 * 未设置需要签名的请求类型
	 */
	int AUTHORIZE_TYPE_EMPTY = -262;

	/**
	 * 请求参数错误
	 */
	int ERROR_CODE_PARAMS_INVALID = 0x1000;

	/**
	 * 授权失败
	 */
	int ERROR_CODE_AUTHRIZE_ERROR = 0x1002;

	/**
	 * SDK并没有初始化
	 */
	int ERROR_CODE_UNINITIALIZED = 0xFFF;
	/**
	 * 没有授权
	 */
	int ERROR_CODE_UNAUTHRIZE = 0x1001;

	/**
	 * 回调方法为空
	 */
	int ERROR_CODE_NULL_CALLBACK_METHOD = 0x1004;

	/**
	 * SDK资源错误
	 */
	int ERROR_CODE_SDK_RESOURCE_ERROR = 0x100A;
	/**
	 * 商户未创建该商品信息或者创建了该商品信息，但是该商品没有处于激活状态
	 */
	int ERROR_CODE_PRODUCT_ID_INVALID = 0x1003;
	
	/**
	 * context为空
	 */
	int ERROR_CODE_CONTEXT_IS_NULL = 0x1005;
	/**
	 * intent为空
	 */
	int ERROR_CODE_INTENT_IS_NULL = 0x1006;
	/**
	 *  签名参数为空
	 */
	int ERROR_CODE_PARAMS_IS_NULL = 0x1007;
	/**
	 * 充值失败 
	 */
	int ERROR_CODE_PAY_FAIL = 0x1008;
	/**
	 * 解析mcc配置文件错误 
	 */
	int ERROR_CODE_MCC_FILE_ERROR = 0x1009;
	/**
	 * 游戏ID无效
	 */
	int ERROR_CODE_SDK_INVALID_GAME_ID = 0x100B;
	/**
	 * 支付取消
	 */
	int ERROR_CODE_PAY_CANCLE = 0x100D;
	/**
	 * 加载so库错误
	 */
	int ERROR_CODE_LOAD_NATIVE_LIBRARY = 0x100C;
	/**
	 * 加载密匙文件错误
	 */
	int ERROR_CODE_LOAD_SECURITY_FILE = 0x100D;
	/**
	 * 订单号重复
	 */
	int ERROR_CODE_DUPLICATE_TRADE_ID_ERROR = 0x100C;
}
