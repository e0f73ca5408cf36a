/*
 * Builds and shows the SDK's modal dialogs for payment confirmations and results, permission
 * prompts, loss of network, phone binding, the small-number screens, the user rules and the
 * healthy-tip messages. Each show method follows the same steps: it creates a Dialog with the
 * "YxDialog.Common" style through createDialog, inflates a named layout, sets the content view and
 * the cancel rules, wires the button listeners and then shows the dialog. Button results reach the
 * rest of the SDK by a Message on the caller's Handler, by a call on the SDK event listener, or by
 * a new activity started for a result. The only shared state is a static map of loading dialogs,
 * which dismissLoading closes by key.
 */
package im.yixin.sdk.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import im.yixin.sdk.YxSdk;
import im.yixin.sdk.services.bean.YxPayFaildInfo;
import im.yixin.sdk.ui.activity.InitdataActivity;
import im.yixin.sdk.ui.activity.PayActivity;
import im.yixin.sdk.ui.activity.YXBindPhoneActivity;
import im.yixin.sdk.ui.widget.LoginRegisterDialog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 基础的dialog
 *
 */
public class DialogUtils {

    /**
     * Loading dialogs keyed by a caller-chosen string. A ConcurrentHashMap allows lookups and
     * removals from different threads, but it rejects null keys.
     */
    private static ConcurrentHashMap<String, Dialog> loadingCache = new ConcurrentHashMap<String, Dialog>();

    /**
     * Private so the class is used only through its static methods.
     */
    private DialogUtils() {
    }

    /**
     * 充值支付确认提示
     *
     * @param context
     * @param payMoney
     * @param userAccount
     */
    public static void showConfirmPay(final PayActivity context, String payMoney,
                                      String userAccount, final Handler handler) {
        // Shows the confirmation for layout yixin_sdk_dialog_pay_ptb_tip. payMoney and userAccount
        // are inserted as given, so a payMoney of "6" makes the amount line read 确认支付6元. A touch
        // outside the dialog closes it without sending anything, just like the cancel button.
        final Dialog dialog = createDialog(context,
                ResourceUtils.getStyleId(YxSdk.getInstance().context, "YxDialog.Common"));
        View contentView = View.inflate(dialog.getContext(),
                ResourceUtils.getLayoutId(YxSdk.getInstance().context,
                        "yixin_sdk_dialog_pay_ptb_tip"), null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvHowMuch = (TextView) contentView
                .findViewById(ResourceUtils.getId(context, "yixin_sdk_how_much"));
        TextView userAccountTv = (TextView) contentView
                .findViewById(ResourceUtils.getId(context, "yixin_sdk_user_account"));
        tvHowMuch.setText("确认支付" + payMoney + "元");

        userAccountTv.setText("您的账号:" + userAccount);

        // Confirm tells the caller's handler to go ahead with SDK_TO_PAY_PTB_CONFIRM. With a null
        // handler the button only closes the dialog.
        contentView.findViewById(ResourceUtils.getId(context, "yixin_sdk_tvbutton_pay"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the handler is notified.
                        dialog.dismiss();
                        if (handler != null) {
                            // sendMessage only queues the message, so the handler runs after this
                            // click returns, on the thread that owns the handler's Looper.
                            Message msg = new Message();
                            msg.what = PayActivity.SDK_TO_PAY_PTB_CONFIRM;
                            handler.sendMessage(msg);
                        }
                    }
                });

        contentView.findViewById(ResourceUtils.getId(context, "yixin_sdk_tvbutton_cancle"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        // A dialog created a few lines above is not yet showing, so this check passes and the
        // dialog appears on each call.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 充值券支付确认提示
     *
     * @param context
     * @param payMoney
     */
    public static void showConfirmConponPay(final PayActivity context, String payMoney,
                                            final Handler handler) {
        // Follows the same flow as showConfirmPay for layout yixin_sdk_dialog_pay_djq_tip. Its
        // button ids are prefixed yinxin_sdk_ and no text fields are filled in.
        final Dialog dialog = createDialog(context,
                ResourceUtils.getStyleId(YxSdk.getInstance().context, "YxDialog.Common"));
        View contentView = View.inflate(dialog.getContext(),
                ResourceUtils.getLayoutId(YxSdk.getInstance().context,
                        "yixin_sdk_dialog_pay_djq_tip"), null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);

        contentView.findViewById(ResourceUtils.getId(context, "yinxin_sdk_tvbutton_pay"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Confirm sends SDK_TO_PAY_DJQ_CONFIRM, and this what value tells this
                        // confirmation apart from the one in showConfirmPay.
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = PayActivity.SDK_TO_PAY_DJQ_CONFIRM;
                            handler.sendMessage(msg);
                        }
                    }
                });

        contentView.findViewById(ResourceUtils.getId(context, "yinxin_sdk_tvbutton_cancle"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 弹窗请求权限
     */
    public static void showJurisdiction(final InitdataActivity context) {
        // Blocks the init screen until the user picks one of the two buttons, because both outside
        // touches and Back are turned off.
        final Dialog jurisdictionDialog = createDialog(context,
                ResourceUtils.getStyleId(YxSdk.getInstance().context, "YxDialog.Common"));
        View contentView = View
                .inflate(jurisdictionDialog.getContext(),
                        ResourceUtils.getLayoutId(YxSdk.getInstance().context,
                                "yixin_sdk_dialog_get_jurisdiction"),
                        null);
        jurisdictionDialog.setContentView(contentView);
        jurisdictionDialog.setCanceledOnTouchOutside(false); // 点击窗口外关闭
        jurisdictionDialog.setCancelable(false); // 点击返回键关闭
        contentView.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_to_open_jurisdiction"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens this app's system details page, where permissions can be granted.
                        // The dialog stays open, so it is still there when the user comes back.
                        // The result arrives in InitdataActivity.onActivityResult with request
                        // code 100.
                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivityForResult(intent, 100);
                    }
                });

        contentView.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_play_game"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports init success only when an event listener is registered, then
                        // finishes the init activity in either case. showJurisdictionOne makes the
                        // same call without checking for a listener.
                        if (YxSdk.getInstance().getSdkEventListener() != null) {
                            YxSdk.getInstance().initSuccess("初始化成功");
                        }
                        context.finish();
                    }
                });
        if (!jurisdictionDialog.isShowing()) {
            jurisdictionDialog.show();
        }
    }

    /**
     * 小号说明界面
     *
     * @param context
     */
    public static void showSmallNumExplain(final Activity context) {
        // Read-only explain dialog. Outside touches are ignored, but Back still cancels it because
        // setCancelable keeps its default.
        final Dialog dialog = createDialog(context,
                ResourceUtils.getStyleId(YxSdk.getInstance().context, "YxDialog.Common"));
        View explainView = View.inflate(dialog.getContext(),
                ResourceUtils.getLayoutId(YxSdk.getInstance().context,
                        "yixin_sdk_dialog_small_number_explain"), null);
        dialog.setContentView(explainView);
        dialog.setCanceledOnTouchOutside(false);
        explainView.findViewById(ResourceUtils.getId(context, "yixin_sdk_close_small_number_explain"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * 添加小号
     *
     * @param context
     */
    public static Dialog addSmallNum(final Activity context) {


        // Returns the dialog so the caller can dismiss it, since the confirm button leaves it open
        // while the add-account request runs.
        final Dialog dialog = createDialog(context,
                ResourceUtils.getStyleId(YxSdk.getInstance().context, "YxDialog.Common"));
        final View contentView = View.inflate(dialog.getContext(),
                ResourceUtils.getLayoutId(YxSdk.getInstance().context,
                        "yixin_sdk_dialog_add_small_number"), null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);

        final EditText sdk_small_num_name = (EditText) contentView
                .findViewById(ResourceUtils.getId(context, "sdk_small_num_name"));
        contentView.findViewById(ResourceUtils.getId(context, "xysdk_cancle_add_small_number"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


        contentView.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_confirm_add"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            //用户账号
                            String userAccount = sdk_small_num_name.getText().toString().trim();

                            // The account text is trimmed first, so input of only spaces reaches
                            // the empty check as an empty string. Any exception from this check or
                            // from starting the request is caught below, and its message is shown
                            // as a toast.
                            RuleUtils.checkEmpty(userAccount, "请输入账号");

                            // Sends the trimmed account to the member/account/addAccount endpoint,
                            // together with the current session and the channel id read from the
                            // activity.
                            ProxyUtils.getHttpProxy().addAccount(context, "member/account/addAccount", SessionUtils.getSession(),
                                    SessionUtils.getChannelId(context), userAccount);
                        } catch (Exception e) {
                            ToastUtils.show(e.getMessage());
                        }


                    }

                });

        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 用户协议提示
     *
     * @param context
     */
    public static void showUserRulesTip(final Activity context) {

        // The rules dialog closes only by its confirm button or by Back. Touches outside it are
        // ignored.
        final Dialog dialog = createDialog(context,
                ResourceUtils.getStyleId(YxSdk.getInstance().context, "YxDialog.Common"));
        View rulesView = View.inflate(dialog.getContext(),
                ResourceUtils.getLayoutId(YxSdk.getInstance().context,
                        "yixin_sdk_user_rules_layout"), null);
        dialog.setContentView(rulesView);
        dialog.setCanceledOnTouchOutside(false);
        rulesView.findViewById(ResourceUtils.getId(context, "yixin_sdk_button_rules_confirm"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 网络连接提示
     *
     * @param context
     */
    public static void showNetState(final InitdataActivity context) {
        // Network-state dialog that cannot be cancelled. Its single button leaves the app instead
        // of retrying.
        final Dialog dialog = createDialog(context,
                ResourceUtils.getStyleId(YxSdk.getInstance().context, "YxDialog.Common"));
        View contentView = View.inflate(dialog.getContext(),
                ResourceUtils.getLayoutId(YxSdk.getInstance().context,
                        "yixin_sdk_dialog_internet_state"), null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        contentView.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_exit_game"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The order matters: the home screen is brought forward first, then the
                        // activity finishes, then System.exit(0) ends the whole process, and the
                        // dialog that was never dismissed ends with it.
                        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        context.startActivity(homeIntent);
                        context.finish();
                        System.exit(0);
                    }
                });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 微信支付信息提示
     *
     * @param context
     */
    public static void showWxpayState(final PayActivity context) {
        // Payment tip whose confirm button is the only way out, since outside touches and Back are
        // both turned off.
        final Dialog dialog = createDialog(context,
                ResourceUtils.getStyleId(YxSdk.getInstance().context, "YxDialog.Common"));
        View contentView = View.inflate(dialog.getContext(),
                ResourceUtils.getLayoutId(YxSdk.getInstance().context,
                        "yixin_sdk_dialog_wxpay_tip"), null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        contentView.findViewById(ResourceUtils.getId(context, "yixin_sdk_tvbutton_confirm"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 支付成功界面
     */
    public static void showPaySucccess(final PayActivity context, String money, String orderId, String czBackPtb) {
        // Success dialog whose only button returns to the game by finishing the PayActivity. The
        // account line comes from SessionUtils, not from a parameter.
        final Dialog dialog = createDialog(context,
                ResourceUtils.getStyleId(YxSdk.getInstance().context, "YxDialog.Common"));
        View contentView = View.inflate(dialog.getContext(),
                ResourceUtils.getLayoutId(YxSdk.getInstance().context,
                        "yixin_sdk_pay_success_layout"), null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView successMoney = (TextView) contentView.findViewById(ResourceUtils.getId(context, "yixin_sdk_pay_success_money"));
        TextView userAccount = (TextView) contentView.findViewById(ResourceUtils.getId(context, "yixin_sdk_tv_user_account"));
        TextView tvOrderId = (TextView) contentView.findViewById(ResourceUtils.getId(context, "yixin_sdk_tv_order_id"));
        TextView backPtb = (TextView) contentView.findViewById(ResourceUtils.getId(context, "yixin_sdk_back_ptb"));
        // With czBackPtb "10" this line reads 本单赠送10水晶. The value is inserted as given, so a null
        // shows as "null".
        backPtb.setText(String.format("本单赠送%s水晶", czBackPtb));
        successMoney.setText("成功支付" + money + "元");
        tvOrderId.setText(orderId);
        userAccount.setText(SessionUtils.getUserAccount());

        contentView.findViewById(ResourceUtils.getId(context, "yixin_sdk_tv_button_goback_game"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        context.finish();
                    }
                });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 支付失败提示
     */
    public static void showPayFaild(final PayActivity context, String title, String reason) {
        // Failure dialog that shows title and reason exactly as passed. Like the success dialog,
        // it can only be left by finishing the PayActivity.
        final Dialog dialog = createDialog(context,
                ResourceUtils.getStyleId(YxSdk.getInstance().context, "YxDialog.Common"));

        View contentView = View.inflate(dialog.getContext(),
                ResourceUtils.getLayoutId(YxSdk.getInstance().context,
                        "yixin_sdk_dialog_pay_faild_layout"), null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView sdk_pay_faild = (TextView) contentView.findViewById(ResourceUtils.getId(context, "yixin_sdk_pay_faild"));
        TextView sdk_tv_reason = (TextView) contentView.findViewById(ResourceUtils.getId(context, "yixin_sdk_tv_reason"));
        sdk_pay_faild.setText(title);
        sdk_tv_reason.setText(reason);

        contentView.findViewById(ResourceUtils.getId(context, "yixin_sdk_goback_game"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        context.finish();
                    }
                });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 绑定手机提示框
     *
     * @param context
     */
    public static void showBindPhoneTip(final Activity context) {
        // Phone-binding prompt that Back can close but outside touches cannot. Its exit button
        // reports a failed payment and does not leave the game.
        final Dialog dialog = createDialog(context,
                ResourceUtils.getStyleId(YxSdk.getInstance().context, "YxDialog.Common"));


        View contentView = View.inflate(dialog.getContext(),
                ResourceUtils.getLayoutId(YxSdk.getInstance().context,
                        "yixin_sdk_dialog_bind_phone_tip"), null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);


        contentView.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_exit_game"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Reports code "-1" with the message 支付失败 to the SDK event listener.
                        YxSdk.getInstance().getSdkEventListener().onPayFaildCallback(new YxPayFaildInfo("-1", "支付失败"));
                    }
                });

        contentView.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_immediately_bind"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The prompt is closed before YXBindPhoneActivity starts, so it is not
                        // left behind when the user returns.
                        dialog.dismiss();
                        // PayActivity checks CONTINUE_PAY in onActivityResult.
                        IntentUtils.startAtyForResult(context, YXBindPhoneActivity.class, PayActivity.CONTINUE_PAY);
                    }
                });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 只提醒打开权限的提示
     *
     * @param context
     */
    public static void showJurisdictionOne(final InitdataActivity context) {
        // Variant of showJurisdiction in which both buttons close the dialog before they act.
        final Dialog jurisdictionDialog = createDialog(context,
                ResourceUtils.getStyleId(YxSdk.getInstance().context, "YxDialog.Common"));
        View contentView = View.inflate(jurisdictionDialog.getContext(),
                ResourceUtils.getLayoutId(YxSdk.getInstance().context,
                        "yixin_sdk_dialog_get_jurisdiction_one"),
                null);
        jurisdictionDialog.setContentView(contentView);
        jurisdictionDialog.setCanceledOnTouchOutside(false); // 点击窗口外关闭
        jurisdictionDialog.setCancelable(false); // 点击返回键关闭
        contentView.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_to_open_jurisdiction"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Because the dialog is dismissed first, nothing is shown again when the
                        // user returns from settings, unlike in showJurisdiction. Any follow-up
                        // comes from InitdataActivity's result handling for request code 100.
                        jurisdictionDialog.dismiss();
                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivityForResult(intent, 100);
                    }
                });

        contentView.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_play_game"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jurisdictionDialog.dismiss();
                        // Init success is reported here with no listener check, and then the init
                        // activity finishes.
                        YxSdk.getInstance().initSuccess("初始化成功");
                        context.finish();
                    }
                });
        if (!jurisdictionDialog.isShowing()) {
            jurisdictionDialog.show();
        }
    }
    /**
     * Closes and forgets the loading dialog stored under refreshMethod. An unknown key does
     * nothing, and a null key makes the ConcurrentHashMap throw NullPointerException.
     */
    public static void dismissLoading(String refreshMethod) {
        Dialog dialog = loadingCache.get(refreshMethod);
        if (dialog != null) {
            // The entry is removed before dismiss, so the map no longer holds the dialog even if
            // dismiss throws.
            loadingCache.remove(refreshMethod);

            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 防沉迷信息提示
     *
     * @param context
     */
    public static Dialog showFangChenMiTip(final Activity context, String code, String msg) {
        // Healthy-tip dialog that cannot be cancelled and shows msg as its text. code must not be
        // null, because a switch on a null String throws NullPointerException.
        final Dialog dialog = createDialog(context, ResourceUtils.getStyleId(YxSdk.getInstance().context, "YxDialog.Common"));
        View contentView = View.inflate(dialog.getContext(), ResourceUtils.getLayoutId(YxSdk.getInstance().context,
                "yixin_sdk_dialog_healthy_tip"), null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView healthy_tip_info = ((TextView) contentView.findViewById(ResourceUtils.getId(context, "healthy_tip_info")));
        healthy_tip_info.setText(msg);
        TextView tip_confirm = ((TextView) contentView.findViewById(ResourceUtils.getId(context, "tip_confirm")));
        // The confirm button starts hidden, so by default the exit button is the only one offered.
        tip_confirm.setVisibility(View.GONE);
        TextView tip_exit = ((TextView) contentView.findViewById(ResourceUtils.getId(context, "sdk_exit_game")));
        // Codes 904 to 907 swap the buttons: confirm becomes visible and exit is hidden, which
        // leaves a tip the user can dismiss. Any other code, such as 902 from
        // FcmPayUtil.showErrorMessage, keeps exit as the only way out.
        switch (code) {
            case "905":
                tip_confirm.setVisibility(View.VISIBLE);
                tip_exit.setVisibility(View.GONE);
                break;
            case "904":
                tip_confirm.setVisibility(View.VISIBLE);
                tip_exit.setVisibility(View.GONE);
                break;
            case "906":
                tip_confirm.setVisibility(View.VISIBLE);
                tip_exit.setVisibility(View.GONE);
                break;
            case "907":
                tip_confirm.setVisibility(View.VISIBLE);
                tip_exit.setVisibility(View.GONE);
                break;
        }
        contentView.findViewById(ResourceUtils.getId(context, "sdk_exit_game"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exit closes the tip, removes the SDK's floating view, and then hands
                        // control to the game through the listener's onExit.
                        dialog.dismiss();
                        YxSdk.getInstance().removeFloatView();
                        YxSdk.getInstance().getSdkEventListener().onExit("退出游戏");
                    }
                });

        tip_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        // Just before the tip appears, the listener gets a payment-failure callback with the same
        // code and msg, whichever button is shown.
        if (!dialog.isShowing()) {
            YxSdk.getInstance().getSdkEventListener().onPayFaildCallback(new YxPayFaildInfo(code, msg));
            dialog.show();
        }

        // Returned so callers can keep the dialog or dismiss it themselves.
        return dialog;
    }


    /**
     * The one factory used by every dialog in this class. theme is a style resource id, as
     * returned by ResourceUtils.getStyleId for "YxDialog.Common".
     */
    public static Dialog createDialog(Context context, int theme) {
        return new Dialog(context, theme);
    }

    /**
     * Returns true only for LoginRegisterDialog instances, and false for null.
     */
    private static boolean isLoginRegisterDialog(Object obj) {
        return obj instanceof LoginRegisterDialog;
    }

    /**
     * Returns true only for Activity instances, and false for null.
     */
    private static boolean isActivity(Object obj) {
        return obj instanceof Activity;
    }
}
