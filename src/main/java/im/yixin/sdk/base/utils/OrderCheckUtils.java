/*
 * Checks that an order carries every field needed before payment. It returns the literal string
 * "true" when all fields are present. Otherwise it returns a Chinese message naming the first
 * empty field. Callers must compare the result with "true" rather than test it for emptiness.
 */
package im.yixin.sdk.base.utils;

import android.text.TextUtils;

import im.yixin.sdk.services.bean.YxOrderInfo;

/**
 * 校验订单信息是否完整
 **/

public class OrderCheckUtils {

    public static String checkOrder(YxOrderInfo yxInfo) {

        // This is a sentinel string, not a boolean. Any other return value is an error message
        // meant for display.
        String returnStr = "true";

        String cpOrderId = yxInfo.getCpOrderId();
        String goodsDes = yxInfo.getGoodsDes();
        String goodsId = yxInfo.getGoodsId();
        String goodsName = yxInfo.getGoodsName();
        String roleName = yxInfo.getRoleName();
        String roleId = yxInfo.getRoleId();
        String serverName = yxInfo.getServerName();
        String serverId = yxInfo.getServerId();
        String level = yxInfo.getLevel();
        String remark = yxInfo.getRemark();

        // Fields are checked in a fixed order, from order id to remark, and the first failure
        // wins. An order missing both goodsId and roleName reports only the goodsId message.
        // TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(cpOrderId)) {
            returnStr = "订单号为空";
            return returnStr;
        }

        if (TextUtils.isEmpty(goodsDes)) {
            returnStr = "商品描述为空";
            return returnStr;
        }

        if (TextUtils.isEmpty(goodsId)) {
            returnStr = "商品id为空";
            return returnStr;
        }

        if (TextUtils.isEmpty(goodsName)) {
            returnStr = "商品名称为空";
            return returnStr;
        }

        if (TextUtils.isEmpty(roleName)) {
            returnStr = "角色名称为空";
            return returnStr;
        }

        if (TextUtils.isEmpty(roleId)) {
            returnStr = "角色id为空";
            return returnStr;
        }

        if (TextUtils.isEmpty(serverName)) {
            returnStr = "区服名称为空";
            return returnStr;
        }

        if (TextUtils.isEmpty(serverId)) {
            returnStr = "区服id为空";
            return returnStr;
        }

        if (TextUtils.isEmpty(level)) {
            returnStr = "角色等级为空";
            return returnStr;
        }

        if (TextUtils.isEmpty(remark)) {
            returnStr = "remark为空";
            return returnStr;
        }

        return returnStr;
    }

}
