/*
 * Reply of the Alipay order call. Its data is the order string that AlipayService takes as
 * orderInfo.
 */
package im.yixin.sdk.services.http;

/**
 * 支付宝下单结果，data 为调起支付宝的订单串
 */
public class ZFBOrderResult {

	private String code;
	private String msg;
	private String data;

	public String getCode() {
		return code;
	}

	public String getData() {
		return data;
	}
}
