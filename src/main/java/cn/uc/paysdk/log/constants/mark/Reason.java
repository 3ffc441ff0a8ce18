/*
 * Defines the reason strings that say why a step ended as it did. Unprefixed values such as
 * cancelled or io_exception are general, while values prefixed init., upgrade. or pay. belong to
 * one stage, matching stage names held in Code. All fields are implicit public static final String
 * constants, so each literal is copied into callers at compile time and a changed value reaches
 * them only when they are rebuilt.
 */
package cn.uc.paysdk.log.constants.mark;

/**
 * Several values are not mechanical copies of their field names, for example
 * UPGRADE_DOWNLOAD_FAILED is upgrade.download_error and INIT_MODULE_FILE_NOT_EXISTS is
 * init.module_file_no_exist, so match reported strings by value. Changing a value changes the
 * string every reference carries, while renaming a field changes no value.
 */
public interface Reason {
	
	/**
	 * 错误原因为空
	 */
	String NO_REASON = "";
	
	/**
	 * 用户取消请求
	 */
	String CANCELLED = "cancelled";
	
	/**
	 * 网络不可用
	 */
	String NO_NETWORK = "no_network";
	
	/**
	 * 网络请求成功返回，但解析数据时发生了错误
	 */
	String PARSE_ERROR = "parse_error";
	
	/**
	 * Unprefixed like the other general network and I/O reasons around it, so it names a failure
	 * kind without tying it to a stage.
	 */
	String SOCKET_TIMEOUT = "socket_timeout";
	
	/**
	 * 保存数据到数据库出错
	 */
	String DB_INSERT_ERROR  = "db_insert_error";
	
	/**
	 * 数据库删除数据出错
	 */
	String DB_DELETE_ERROR = "db_delete_error";
	
	/**
	 * ioexception
	 */
	String IO_EXCEPTION = "io_exception";
	
	/**
	 * Unsupported Encoding
	 */
	String UNSUPPORTED_ENCODING = "unsupport_encoding";
	
	/**
	 * 校验签名出错
	 */
	String VERIFY_SIGN_ERROR = "verify_sign_error";
	
	/**
	 * init.auth 读取本地图片资源，解压
	 */
	String INIT_LOAD_AND_DECODE_SUCCESSFUL = "init.load_png_and_decode_successful";
	
	/**
	 * init.auth网络请求参数错误
	 * gameid null
	 */
	String INIT_PARAM_ERROR_GAME_ID_EMPTY = "init.param_game_id_empty";
	
	/**
	 * init.auth网络请求参数错误
	 * user id null
	 */
	String INIT_PARAM_ERROR_USER_ID_EMPTY = "init.param_user_id_empty";
	
	/**
	 * init.auth网络请求参数错误
	 * channel id null
	 */
	String INIT_PARAM_ERROR_CHANNEL_ID_EMPTY  = "init.param_channel_id_empty";
	
	/**
	 * init.auth网络请求参数错误
	 * game sdk ver null
	 */
	String INIT_PARAM_ERROR_GAME_SDK_VER_EMPTY = "init.param_game_sdk_ver_empty";
	
	/**
	 * 网络不可用
	 */
	String INIT_AUTH_NO_NETWORK = "init.auth_no_network";
	
	/**
	 * 验证签名失败（网络请求数据）
	 */
	String INIT_AUTH_SIGNATURE_ERROR = "init.auth_signature_error";
	
	/**
	 * 解析json数据出错
	 */
	String INIT_AUTH_PARSE_ERROR = "init.auth_parse_error";
	
	/**
	 * 验证应用信息失败
	 */
	String INIT_AUTH_VERIFY_DATA_ERROR = "init.auth_verify_data_error";
	
	/**
	 * 加载SO文件出错
	 */
	String INIT_LOAD_NATIVE_LIBRARY_ERROR = "init.load_native_library_error";
	
	/**
	 * init.auth
	 * 初始化支付图片出错
	 */
	String INIT_INIT_IMAGE_DECODER_ERROR = "init.init_decoder_error";
	
	/**
	 * 启动支付时初始化未成功
	 */
	String PAY_START_INIT_NOT_SUCCESS = "pay.init_not_success";
	
	/**
	 * 支付初始化时没有支付图片
	 */
	String INIT_PAY_PNG_NOT_FOUND = "init.pay_png_not_found";
	
	/**
	 * 支付图片格式不对
	 */
	String INIT_IMAGE_FORMAT_INVALID_ERROR = "init.init_format_invalid_error";
	
	/**
	 * 支付图片数据异常
	 */
	String INIT_IMAGE_DATA_INVALID_ERROR = "init.init_data_invalid_error";
	
	/**
	 * 读取支付图片异常
	 */
	String INIT_PAY_PNG_ERROR = "init.pay_png_error";
	
	
	/**
	 * 下载升级文件失败
	 */
	String UPGRADE_DOWNLOAD_FAILED = "upgrade.download_error";
	
	/**
	 * 验证升级模块失败
	 */
	String UPGRADE_VERIFY_DOWNLOAD_FILE_FAILED = "upgrade.verify_download_file_failed";
	
	/**
	 * 升级包zip 解压失败
	 */
	String UPGRADE_UNZIP_DOWNLOAD_FILE_FAILED = "upgrade.unzip_failed";
	
	
	/**
	 * 启动支付的时候，支付渠道不存在
	 */
	String PAY_START_MODULE_NOT_EXIST = "pay.param_module_not_exist";
	
	/**
	 * 支付渠道包装模块没有入口
	 */
	String INIT_MODULE_NOT_FIND_ENTRY = "init.module_not_find_entry";
	
	/**
	 * 请求远端升级信息出错
	 */
	String UPGRADE_GET_REMOTE_VERSION_ERROR = "upgrade.get_remote_version_error";
	
	/**
	 * 升级时加载模块出错
	 */
	String UPGRADE_LOAD_MODULE_ERROR = "upgrade.load_module_error";
	

	/**
	 * 升级时检测网络不可用
	 */
	String UPGRADE_NO_NETWORK = "upgrade.no_network";
	
	/**
	 * 解析升级包信息出错
	 */
	String UPGRADE_UPGRADE_DATA_PARSE_ERROR = "upgrade.parse_error";
	
	/**
	 * upgrade
	 * 解析云端返回的升级数据出错
	 */
	String UPGRADE_RESPONSE_DATA_PARSE_ERROR = "upgrade.response_data_parse_error";
	
	/**
	 * 启动支付的时候，没有商品名称
	 */
	String PAY_START_PARAM_ERROR_PRODUCT_NAME_EMPTY = "pay.param_product_name_empty";
	
	/**
	 * 启动支付的时候，没有应用名称
	 */
	String PAY_START_PARAM_ERROR_APP_NAME_EMPTY = "pay.param_app_name_empty";
	
	/**
	 * 启动支付的时候，没有计费点
	 */
	String PAY_START_PARAM_ERROR_PAY_CODE_EMPTY = "pay.param_pay_code_empty";
	
	/**
	 * 启动支付的时候，没有充值金额
	 */
	String PAY_START_PARAM_ERROR_AMOUNT_EMPTY = "pay.param_amount_empty";
	
	/**
	 * 注册支付渠道的时候报错
	 * 支付渠道组件实例化失败
	 */
	String INIT_MODULE_INSTANCE_FAILED = "init.module_instance_failure";
	
	/**
	 * 注册支付渠道的时候报错
	 * 支付渠道组件释放失败
	 */
	String INIT_MODULE_RELEASE_FAILED = "init.module_release_failed";

    /**
     * Carries the init. prefix while UPGRADE_LOAD_MODULE_ERROR carries upgrade., so the same kind
     * of module-load failure is told apart by the stage it happened in; keep the prefix when
     * adding siblings.
     */
    String INIT_LOAD_MODULE_ERROR = "init.load_module_error";
	
	/**
	 * 注册支付渠道的时候报错
	 * module文件不存在
	 */
	String INIT_MODULE_FILE_NOT_EXISTS = "init.module_file_no_exist";
	
	/**
	 * 注册支付渠道的时候报错
	 * 微信错误
	 * assets中没有微信插件
	 */
	String INIT_WXPLUGIN_FAILED_NOT_IN_ASSETS = "init.wxplugin_not_in_assets_error";
	
	/**
	 * 注册支付渠道的时候报错
	 * 微信错误
	 * 微信从assets目录下释放失败
	 */
	String INIT_WXPLUGIN_FAILED_RELEASE_FROM_ASSETS = "init.wxplugin_from_assets_error";
	
	/**
	 * 注册支付渠道的时候报错
	 * 微信错误
	 * 微信从升级包释放失败
	 */
	String INIT_WXPLUGIN_FAILED_RELEASE_FROM_DOWNLOAD = "init.wxplugin_from_upgrade_error";
	
	/**
	 * 注册支付渠道的时候报错
	 * 微信错误
	 * 微信文件MD5校验失败
	 */
	String INIT_WXPLUGIN_FAILED_MD5_VERIFY_PLUGIN_FILE = "init.wxplugin_md5_error";
	
	/**
	 * 初始化的时候重新加载模块出错
	 */
	String INIT_RELOAD_MODULE_ERROR = "init.reload_module_error";
	
	/**
	 * 初始化的时候模块校验失败
	 */
	String INIT_MODULE_MD5_ERROR = "init.module_md5_error";
	
	/**
	 * 初始化的时候模块解析XML出错
	 */
	String INIT_MODULE_XML_PARSE_ERROR = "init.module_xml_parse_error";
	
	/**
	 * 初始化的时候扫描目录空间没有空间
	 */
	String INIT_MODULE_NO_SPACE = "init.module_no_space";
}
