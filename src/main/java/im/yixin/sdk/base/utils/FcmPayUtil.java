/*
 * Runs the finance/antiAddition/pay check for one order before the pay screen opens. checkFcm
 * posts that request on the UI thread and passes this object as the receiver for the response,
 * along with the order's price and remark, the session and the channel id. showErrorMessage
 * handles error codes and turns 901 to 903 into a tip dialog. refreshPayFcmCheck handles result
 * beans: code 900 opens PayActivity with the order's fields, and codes 904 to 907 show a tip. The
 * activity and order stored by the constructor are the state both paths read.
 */
package im.yixin.sdk.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import im.yixin.sdk.YxSdk;
import im.yixin.sdk.base.constant.Constant;
import im.yixin.sdk.services.bean.OrderInfoBean;
import im.yixin.sdk.services.bean.YxOrderInfo;
import im.yixin.sdk.ui.activity.PayActivity;

import java.util.List;

/**
 * 防沉迷充值检查
 */

public class FcmPayUtil {
    private static final String TAG = "HeartbeatUtil";
    Dialog dialog = null;
    private Activity activity;
    private YxOrderInfo orderInfo;

    /**
     * Neither argument may be null, because checkFcm calls the activity and reads the order's
     * price and remark.
     */
    public FcmPayUtil(Activity activity, YxOrderInfo orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    /**
     * The request is posted to the UI thread, with this object passed along to receive the
     * response. The catch only covers exceptions thrown while posting, or while running inline
     * when the caller is already on the UI thread.
     */
    public void checkFcm() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProxyUtils.getHttpProxy().payFcmCheck(FcmPayUtil.this, "finance/antiAddition/pay", SessionUtils.getSession(), orderInfo.getPrice(), Constant.from,
                            orderInfo.getRemark(), SessionUtils.getChannelId(activity));
                }
            });
        } catch (Exception e) {
            Log.e("SyncGameDatasss", e.getMessage());
            e.printStackTrace();
        }
    }

    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        // The Integer is turned into a String for matching, so null becomes "null" and, like 900
        // or any code not listed, shows nothing. For 902 the tip gets code "902", which
        // showFangChenMiTip does not list, so the dialog offers only the exit button.
        switch ("" + errorCode) {
            case "900":
                break;
            case "901":
                DialogUtils.showFangChenMiTip(YxSdk.getInstance().getContext(), "" + errorCode, errorMessage);
                break;
            case "902":
                DialogUtils.showFangChenMiTip(YxSdk.getInstance().getContext(), "" + errorCode, errorMessage);
                break;
            case "903":
                DialogUtils.showFangChenMiTip(YxSdk.getInstance().getContext(), "" + errorCode, errorMessage);
                break;
        }
    }

    private void refreshPayFcmCheck(OrderInfoBean bean) {
        Log.d(TAG, "refreshHeartbeat() called with: bean = [" + bean + "]");
        // A null code would throw NullPointerException here. Codes other than 900 and 904 to 907
        // are ignored.
        switch (bean.getCode()) {
            case "900":
                // The launch goes through runOnUiThread, so PayActivity starts on the main thread
                // whatever thread delivered the bean.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Builds the PayActivity parameters from the order. money is the price
                        // turned into text by concatenation, so an int price of 6 becomes "6".
                        List<ParamUtils.NameValue> nameValues = ParamUtils.build().put("cpOrderNo", orderInfo.getCpOrderId())
                                .put("gameRole", orderInfo.getRoleId())
                                .put("remark", orderInfo.getRemark())
                                .put("productName", orderInfo.getGoodsName())
                                .put("productDesc", orderInfo.getGoodsDes())
                                .put("money", orderInfo.getPrice() + "")
                                .put("gameArea", orderInfo.getServerId()).create();
                        // Nothing in the SDK checks request code 100.
                        IntentUtils.startAtyForResult(activity, PayActivity.class, nameValues, 100);

                    }
                });
                break;
            case "904":
                DialogUtils.showFangChenMiTip(YxSdk.getInstance().getContext(), bean.getCode(), bean.getMsg());
                break;
            case "905":
                DialogUtils.showFangChenMiTip(YxSdk.getInstance().getContext(), bean.getCode(), bean.getMsg());
                break;
            case "906":
                DialogUtils.showFangChenMiTip(YxSdk.getInstance().getContext(), bean.getCode(), bean.getMsg());
                break;
            case "907":
                DialogUtils.showFangChenMiTip(YxSdk.getInstance().getContext(), bean.getCode(), bean.getMsg());
                break;
        }
    }

}
