package im.yixin.sdk.base.constant;

/**
 * BASE_SERVICE_URL ends with "/", so service paths are appended without one. BASE_H5_URL has none,
 * so each page path starts with "/". Page URLs end with "?", so callers append query parameters
 * directly.
 */
public class Constant {
    /**
     * 服务接口的基础 URL 地址
     */
    public static final String BASE_SERVICE_URL = "https://api.gamesdk.example/api/";
    /**
     * H5 页面的基础URL地址
     */
    public static final String BASE_H5_URL = "https://api.gamesdk.example";

    /**
     * 微信支付URL地址
     */
    public static final String WX_PAY_H5 = BASE_H5_URL + "/api/finance/wx/createOrder?";

    /**
     * h5 界面中的 SDK 充值说明 URL 地址
     */
    public static final String SDK_RECHARGE_EXPLAIN = BASE_H5_URL + "/view/html/helpCenter.html?";

    /**
     * 来源标识
     */
    public static final String from = "5";

    /**
     * 客户服务中心 ：URL 地址
     */
    public static final String CLIENT_SEVICE_CENTER = BASE_H5_URL + "/view/html/serviceCenter.html?";
    /**
     * 绑定手机号第一步URL地址
     */
    public static final String BIND_MOBILE = BASE_H5_URL + "/view/html/bindPhoneFirst.html?";

    /**
     * 礼包中心 : URL 地址
     */
    public static final String GIFT_CENTER = BASE_H5_URL + "/view/html/giftCenter.html?";

    /**
     * 支付记录 ：URL 地址
     */
    public static final String PAY_RECORD = BASE_H5_URL + "/view/html/costRecord.html?";


    /**
     * 忘记密码：URL 地址
     */
    public static final String FORGET_PWD = BASE_H5_URL + "/view/html/findPwd.html?";

    /**
     * 用户中心：URL 地址
     */
    public static final String USER_CENTER = BASE_H5_URL + "/view/html/userCenter.html?";


    /**
     * 修改支付密码：URL 地址
     */
    public static final String UPDATE_PAY_PWD = BASE_H5_URL + "/view/html/setPayPwd.html?";

}
