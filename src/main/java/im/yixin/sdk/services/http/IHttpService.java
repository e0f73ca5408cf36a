/*
 * Declares the server calls made through HttpProxyInvocation; each method only describes a
 * request, and calling it on the proxy posts that request and returns no result. In every method
 * the first parameter is the receiver whose callbacks get the reply and the second is the path
 * appended to the base URL. The remaining parameters line up one-for-one, in order, with the
 * annotation's arguments names, which become the body field names. Changing a parameter list
 * therefore means changing the arguments array in step, or values are sent under the wrong names.
 */
package im.yixin.sdk.services.http;

import im.yixin.sdk.services.bean.AddSmallNumBean;
import im.yixin.sdk.services.bean.ConponInfo;
import im.yixin.sdk.services.bean.InitBean;
import im.yixin.sdk.services.bean.LoginBean;
import im.yixin.sdk.services.bean.OrderInfoBean;
import im.yixin.sdk.services.bean.SmsCaptchaBean;
import im.yixin.sdk.services.bean.SyncGameInfoBean;

public interface IHttpService {

	/**
	 * Success goes to refreshInit with an InitBean; unlike most calls here, no timestamp field is
	 * sent.
	 */
	@HttpRequest(arguments = { "appInfo", "appKey", "gameVersion", "gameVersionCode" }, refreshMethod = "refreshInit", resultClass = InitBean.class)
	void  init(Object receiver, String path, String appInfo, String appKey, String gameVersion, String gameVersionCode) ;

	/**
	 * Ten fields; the timestamp is the last value and is encoded from its string form like the
	 * others.
	 */
	@HttpRequest(arguments = { "token", "level", "appInfo", "roleId", "roleName", "serverId", "serverName", "experience", "attach", "timestamp" }, refreshMethod = "refreshSyncGameData", resultClass = SyncGameInfoBean.class)
	void  syncGameData(Object receiver, String path, String token, String level, String appInfo, String roleId, String roleName, String serverId,
                                    String serverName, String experience, String attach, String timestamp) ;

	/**
	 * The reply is parsed as SmsCaptchaBean, the type that several phone and captcha calls here
	 * share.
	 */
	@HttpRequest(arguments = { "appInfo", "mobile", "timestamp" }, refreshMethod = "refreshIsUserPhoneExist", resultClass = SmsCaptchaBean.class)
	void isUserPhoneExist(Object receiver, String path, String appInfo, String mobile, String timestamp);

	/**
	 * Sends the field "username" in lower case, while registByUserName sends "userName"; names go
	 * to the server exactly as written.
	 */
	@HttpRequest(arguments = { "appInfo", "username", "pwd", "timestamp", "device", "imei", "from" }, refreshMethod = "refreshLogin", resultClass = LoginBean.class)
	void login(Object receiver, String path, String appInfo, String username, String pwd, String timestamp, String device, String imei, String from);

	@HttpRequest(arguments = { "appInfo", "userName", "pwd", "timestamp", "device", "imei", "from" }, refreshMethod = "refreshRegistByUserName", resultClass = LoginBean.class)
	void registByUserName(Object receiver, String path, String appInfo, String userName, String pwd, String timestamp, String device,
                                           String imei, String from);

	/**
	 * Eight fields with smsCaptcha fourth, so the captcha value must be the sixth parameter
	 * overall.
	 */
	@HttpRequest(arguments = { "appInfo", "mobile", "pwd", "smsCaptcha", "timestamp", "device", "imei", "from" }, refreshMethod = "refreshRegist", resultClass = LoginBean.class)
	void regist(Object receiver, String path, String appInfo, String mobile, String pwd, String smsCaptcha, String timestamp, String device,
                                 String imei, String from);

	/**
	 * The reply is parsed as SyncGameInfoBean and delivered to refreshLoginOut.
	 */
	@HttpRequest(arguments = { "token", "from", "device", "imei", "timestamp" }, refreshMethod = "refreshLoginOut", resultClass = SyncGameInfoBean.class)
	void loginOut(Object receiver, String path, String token, String from, String device, String imei, String timestamp);

	/**
	 * The reply is parsed as LoginBean, as it is for login and both register calls.
	 */
	@HttpRequest(arguments = { "appInfo", "token", "timestamp" }, refreshMethod = "refreshHeartbeat", resultClass = LoginBean.class)
	void heartbeat(Object receiver, String path, String appInfo, String token, String timestamp);

	/**
	 * The longest list, fourteen fields and so sixteen parameters; cpOrderNo is the thirteenth
	 * name and so is read from params[14].
	 */
	@HttpRequest(arguments = { "token", "money", "payway", "from", "remark", "appInfo", "imei", "device", "gameRole", "gameArea", "productName", "productDesc", "cpOrderNo", "otherInfo" }, refreshMethod = "refreshRechargeOnlinePay", resultClass = OrderInfoBean.class)
	void createOrder(Object receiver, String path, String token, String money, String payway, String from, String remark, String appInfo,
                                      String imei, String device, String gameRole, String gameArea, String productName, String productDesc,
                                      String cpOrderNo, String otherInfo);

	/**
	 * Shares OrderInfoBean with createOrder but reports to its own refreshPayFcmCheck.
	 */
	@HttpRequest(arguments = { "token", "money", "from", "remark", "appInfo" }, refreshMethod = "refreshPayFcmCheck", resultClass = OrderInfoBean.class)
	void payFcmCheck(Object receiver, String path, String token, String money, String from, String remark, String appInfo);

	@HttpRequest(arguments = { "token", "timestamp", "appInfo", "money" }, refreshMethod = "refreshCashCouponList", resultClass = ConponInfo.class)
	void cashCouponList(Object receiver, String path, String token, String timestamp, String appInfo, String money);

	@HttpRequest(arguments = { "token", "orderId", "amount", "couponFaceValue", "timestamp" }, refreshMethod = "refreshCompleteOrderDjq", resultClass = SyncGameInfoBean.class)
	void completeOrderDjq(Object receiver, String path, String token, String orderId, String amount, String couponFaceValue, String timestamp);

	@HttpRequest(arguments = { "token", "orderId", "amount", "ptbNum", "timestamp" }, refreshMethod = "refreshCompleteOrderPtb", resultClass = SmsCaptchaBean.class)
	void completeOrderPtb(Object receiver, String path, String token, String orderId, String amount, String ptbNum, String timestamp);

	/**
	 * ZFBOrderResult has no import, so it resolves to a type in this same package.
	 */
	@HttpRequest(arguments = { "token", "orderId", "payMoney", "timestamp" }, refreshMethod = "refreshZFBPayOrder", resultClass = ZFBOrderResult.class)
	void zfbPayOrder(Object receiver, String path, String token, String orderId, String payMoney, String timestamp);

	@HttpRequest(arguments = { "token", "appInfo", "userName" }, refreshMethod = "refreshAddAccount", resultClass = AddSmallNumBean.class)
	void addAccount(Object receiver, String path, String token, String appInfo, String userName) ;

	@HttpRequest(arguments = { "token", "cpOrderNo", "timestamp" }, refreshMethod = "refreshIsPaySucess", resultClass = SyncGameInfoBean.class)
	void isPaySucess(Object receiver, String path, String token, String cpOrderNo, String timestamp) ;

	/**
	 * The only method here that overrides errorMethod, so its failures go to sentSmsCaptchaError
	 * rather than showErrorMessage, and the receiver needs that method.
	 */
	@HttpRequest(arguments = { "token", "mobile", "sentType" }, refreshMethod = "refreshSentSmsCaptcha", resultClass = SmsCaptchaBean.class, errorMethod = "sentSmsCaptchaError")
	void sentSmsCaptcha(Object receiver, String path, String token, String mobile, String sentType);

	@HttpRequest(arguments = { "token", "realName", "cardId", "timestamp" }, refreshMethod = "refreshRealName", resultClass = SmsCaptchaBean.class)
	void realName(Object receiver, String path, String token, String realName, String cardId, String timestamp);

	@HttpRequest(arguments = { "token", "appInfo", "timestamp" }, refreshMethod = "refreshSaveDownLoadInfo", resultClass = LoginBean.class)
	void saveDownLoadInfo(Object receiver, String path, String token, String appInfo, String timestamp);

	@HttpRequest(arguments = { "token", "mobile", "smsCaptcha", "flag", "pwd", "from", "device", "timestamp" }, refreshMethod = "refreshBindOrUpdateUserPhone", resultClass = SmsCaptchaBean.class)
	void bindOrUpdateUserPhone(Object receiver, String path, String token, String mobile, String smsCaptcha, String flag, String pwd,
                                                String from, String device, String timestamp);

	/**
	 * The only field value that is not a String: timestamp is a long, boxed as Long and sent
	 * through toString as its decimal digits.
	 */
	@HttpRequest(arguments = { "appInfo", "userInfo", "timestamp" }, refreshMethod = "refreshAccountOrPhoneExist", resultClass = SmsCaptchaBean.class)
	void accountOrPhoneExist(Object receiver, String path, String appInfo, String userInfo, long timestamp);

}
