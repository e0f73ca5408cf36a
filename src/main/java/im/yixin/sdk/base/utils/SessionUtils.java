/*
 * Static accessors for the current user's session state: account, session token, channel, payment
 * keys, ad data, real-name and age data. Each put writes under a fixed string key through
 * PreferUtils, and each get reads the same key back with a fixed default. Renaming a key therefore
 * cuts existing values off from both sides. Login state is derived from the stored session, and
 * clearSession empties only the session key.
 */
package im.yixin.sdk.base.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 提供当前session保存的方法
 **/
public class SessionUtils {

	private SessionUtils() {}

	/**
	 * 设置用户帐号
	 * @param userAccount 用户账号
	 */
	public static void putUserAccount(String userAccount){
        PreferUtils.put("userAccount", userAccount);
	}

	/**
	 * 拿用户帐号
	 * @return
	 */
	public static String getUserAccount(){
		return PreferUtils.getString("userAccount", "");
	}

    /**
     * 设置用户手机号
     * @param mobile
     */
    public static void putMobile(String mobile){
        PreferUtils.put("mobile", mobile);
    }

    /**
     * 拿用户手机号
     * @return
     */
    public static String getMobile(){
        return PreferUtils.getString("mobile", "");
    }

    /**
     * 设置用户是否提示绑定手机号
     * @param tip
     */
    public static void putBindMobileTip(boolean tip){
        PreferUtils.put("isOrNotTip", tip);
    }

    /**
     * 获取用户是否提示绑定手机号
     * @return
     */
    public static boolean getBindMobileTip() {
        // Defaults to true, so a user with nothing stored is still prompted to bind a mobile
        // number.
        return PreferUtils.getBoolean("isOrNotTip", true);
    }

    /**
     * 设置用户登录密码
     * @param loginPassword 用户登录密码
     */
    public static void putLoginPassword(String loginPassword){
        PreferUtils.put("loginPassword", loginPassword);
    }

    /**
     * 拿用户登录密码
     * @return
     */
    public static String getLoginPassword(){
        return PreferUtils.getString("loginPassword", "");
    }


	/**
	 * 设置用户是否实名制
	 * @param realFlag
	 */
	public static void putRealFlag(String realFlag){
		PreferUtils.put("realFlag",realFlag);
	}

	/**
	 * 获取用户是否真名制
	 * @return
	 */
	public static boolean isRealFlag(){
		// Only the exact stored string "1" counts as real-name verified. Values such as "true" or
		// an empty string give false.
		return TextUtils.equals(PreferUtils.getString("realFlag",""),"1");
	}

    /**
     * 设置是否自动登录。
     * @param flag
     */
    public static void putAutomaticLogin(boolean flag){
        PreferUtils.put("automaticLogin", flag);
    }


    /**
     * 获取是否自动登录
     * @return
     */
    public static boolean getAutomaticLogin(){
        // Automatic login is on by default until putAutomaticLogin(false) is stored.
        return PreferUtils.getBoolean("automaticLogin", true);
    }

	/**
	 * 设置session
	 * @param session
	 */
    public static void putSession(String session){
        PreferUtils.put("session", session);
    }

	/**
	 * 获取session
	 * @return
	 */
    public static String getSession(){
        return PreferUtils.getString("session", "");
    }

	/**
	 * 设置支付宝合作商id
	 * @param aliPartner
	 */
	public static void putAliPartner(String aliPartner){
		PreferUtils.put("aliPartner",aliPartner);
	}

	/**
	 * 获取支付宝合作商id
	 * @return
	 */
	public static String getAliPartner(){
		return PreferUtils.getString("aliPartner","");
	}

	/**
	 * 设置支付宝商家id
	 * @param aliSeller
	 */
	public static void putAliSeller(String aliSeller){
		PreferUtils.put("aliSeller",aliSeller);
	}

	/**
	 * 获取支付宝商家id
	 * @return
	 */
	public static String getAliSeller(){
		return PreferUtils.getString("aliSeller","");
	}

	/**
	 * 设置支付宝私钥
	 * @param aliRsaPrivate
	 */
	public static void putAliRsaPrivate(String aliRsaPrivate){
		PreferUtils.put("aliRsaPrivate",aliRsaPrivate);
	}

	/**
	 * 获取支付宝私钥
	 * @return
	 */
	public static String getAliRsaPrivate(){
		return PreferUtils.getString("aliRsaPrivate","");
	}
	
	/**
	 * 清除session
	 */
	public static void clearSession() {
        // Writes "" rather than removing the key. That is what makes isLogin return false
        // afterwards, while all other stored user fields stay.
        PreferUtils.put("session", "");
	}
	
	/**
	 * 是否登录成功
	 * @return
	 */
    public static boolean isLogin() {
        // Logged in means the stored session is anything other than "", including a missing key,
        // which reads back as "".
        return !TextUtils.equals(getSession(), "");
    }

    /**
	 * 设置渠道id
     *
     * @param channelId of session
	 */
	public static void putChannleId(String channelId){
		// The key written here is "channelId", the same one getChannelId reads, despite the
		// method's spelling.
		PreferUtils.put("channelId", channelId);
	}


    /**
     * 获取原始渠道号
     *
     * @param context
     *            传入当前的上下文
     *
     * @return 渠道号，如果不存在返回由YIXIN_APPID拼成的默认渠道号
     */
	public static String getChannelId(Context context){
        // When no channel id is stored, the default is built from the YIXIN_APPID manifest
        // meta-data. A meta-data value of "abc" gives "abc_1_1".
        return PreferUtils.getString("channelId",
                String.format("%s_%s_%s", SystemUtils.getMetaData("YIXIN_APPID", context), "1", "1"));
	}

    /**
     * 设置是否已设置支付密码
     *
     * @param hasPayPwd of session
     */
    public static void putHasPayPwd(String hasPayPwd) {
        PreferUtils.put("hasPayPwd", hasPayPwd);
    }

	/**
	 * 获取是否已设置支付密码
	 * @return
	 */
	public static boolean getHasPayPwd() {

		// Defaults to "0", so the result is true only once "1" has been stored.
		return TextUtils.equals("1", PreferUtils.getString("hasPayPwd", "0"));
	}

	/**
	 * 设置设备id
	 *
	 * @param deviceId of session
	 */
	public static void putDeviceId(String deviceId) {
		PreferUtils.put("deviceId", deviceId);
	}

	/**
	 * 获取设备id
	 * @return
	 */
	public static String getDeviceId(){

		// Defaults to "1" rather than empty when no device id was stored.
		return PreferUtils.getString("deviceId", "1");
	}


    /**
     * 设置应用商城链接
     *
     * @param officialUrl
     */
    public static void putOfficialUrl(String officialUrl){
        PreferUtils.put("officialUrl", officialUrl);
    }


    /**
     * 获取应用商城链接
     *
     * @return
     */
    public static String getOfficialUrl(){
        return PreferUtils.getString("officialUrl", "http://official.example/");
    }


	/**
	 * 设置更新链接
	 *
	 * @param appDownloadUrl
	 */
	public static void putAppDownloadUrl(String appDownloadUrl) {
		PreferUtils.put("appDownloadUrl", appDownloadUrl);
	}

	/**
	 * 获取更新链接
	 * @return
	 */
	public static String getAppDownloadUrl() {
		return PreferUtils.getString("appDownloadUrl", "");
	}


    /**
     * 设置广告图
     * @param adImg
     */
    public static void putAdImg(String adImg) {
        PreferUtils.put("adImg", adImg);
    }

	/**
	 * 获取广告图
	 * @return
	 */
	public static String getAdImg(){
		return PreferUtils.getString("adImg","");
	}

    /**
     * 设置广告图请求是否有内容
     * @param adFlag
     */
    public static void putAdFlag(String adFlag) {
        PreferUtils.put("adFlag", adFlag);
    }

    /**
     * 获取广告图请求是否有内容
     * @return
     */
    public static String getAdFlag(){
        return PreferUtils.getString("adFlag","");
    }

    /**
     * 设置广告信息
     *
     * @param adInfo
     */
    public static void putAdInfo(String adInfo) {
        PreferUtils.put("adInfo", adInfo);
    }

    /**
     * 获取广告信息
     * @return
     */
    public static String getAdInfo(){
        return PreferUtils.getString("adInfo","");
    }


    public static void putUsernameRegistFlag(boolean registFlag){
        PreferUtils.put("usernameRegistFlag", registFlag);
    }

    public static boolean getUsernameRegistFlag() {
        // Defaults to false until a registration flag has been stored.
        return PreferUtils.getBoolean("usernameRegistFlag", false);
    }

    /**
     *设置是否强制实名认证
     *
     * @param forceRealName
     */
    public static void putForceRealName(boolean forceRealName){
        PreferUtils.put("forceRealName", forceRealName);
    }

    /**
     * 获取是否强制实名认证
     */
    public static boolean getForceRealName() {
        return PreferUtils.getBoolean("forceRealName", false);
    }

    /**
     *设置用户编号
     *
     * @param userId
     */
    public static void putUserId(String userId){
        PreferUtils.put("userId", userId);
    }

    /**
     * 获取用户编号
     */
    public static String getUserId(){
        return PreferUtils.getString("userId", "");
    }

    /**
     * 设置用户年龄
     */
    public static void putAge(int age){
        PreferUtils.put("age", age);
    }

    /**
     * 获取用户年龄
     */
    public static int  getAge(){
        // Returns 0 when no age has been stored.
        return PreferUtils.getInt("age", 0);
    }

    /**
     * 设置登录数据
     * @param loginData
     */
    public static void putLoginData(String loginData){
        PreferUtils.put("loginData",loginData);
    }

    /**
     * 获取登录数据
     * @return
     */
    public static String getLoginData(){
        return PreferUtils.getString("loginData","");
    }

    /**
     * 设置生日（取身份证号第7~14位）
     */
    public static void  putBirthday(String userIdCard){
        // Keeps characters 6 to 13, which is eight characters. For an 18-character ID
        // "110101199003074512" this stores "19900307". Input shorter than 14 characters throws
        // StringIndexOutOfBoundsException.
        PreferUtils.put("birthday", userIdCard.substring(6,14));
    }

    /**
     * 获取生日
     */
    public static String getBirthday(){
        return PreferUtils.getString("birthday","");
    }

    /**
     * 设置真实姓名
     * @param realName
     */
    public static void putRealName(String realName){
        PreferUtils.put("realName",realName);
    }

    /**
     * 获取真实姓名
     * @return
     */
    public static String getRealName(){
        return PreferUtils.getString("realName","");
    }

}
