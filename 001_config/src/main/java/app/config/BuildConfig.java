package app.config;

public final class BuildConfig {
	
	/**
	 * 当前是否为DEBUG版本
	 */
	public static final boolean DEBUG = false;
	/**
	 * 当前 push 的包名
	 */
	public static final String PUSH_PACKAGE_NAME = "com.talsaro.push_huawei";
	/**
	 * 当前构建类型
	 */
	public static final String BUILD_TYPE = "release";
	/**
	 * 当前渠道
	 */
	public static final String CHANNEL = "acdd";
	/**
	 * 当前版本号
	 */
	public static final int VERSION_CODE = 1;
	/**
	 * 当前版本名
	 */
	public static final String VERSION_NAME = "1.0.0";

}
