/*
 * Drives the SDK's payment flow end to end under Robolectric, one player per test. A test starts
 * the game, registers and verifies an account through the SdkTestBase helpers, syncs a role and
 * opens PayActivity with JFSDK.showPay. It then picks a coupon, Alipay or WeChat, goes through the
 * bind-phone screen and checks the result dialogs and the callbacks the game hears. StubServer
 * keeps the accounts, SMS codes and orders, and the tests read or change them through smsCode and
 * wxPaid. syncRole must run before showPay, or showPay only toasts. The first payment of an
 * account with no mobile stops at a bind tip, and bindPhone gets past it.
 */
package com.zalbetro.sdk.juefengsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PaidAnswer;
import com.zalbetro.sdk.juefengsdk.base.utils.heartBeat.HealthTipDialog;
import com.zalbetro.sdk.juefengsdk.services.bean.JfRoleInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.time.Duration;
import java.util.HashMap;

import im.yixin.sdk.base.utils.SessionUtils;
import im.yixin.sdk.services.manager.DownloadManager;
import im.yixin.sdk.ui.activity.PayActivity;
import im.yixin.sdk.ui.activity.WebViewActivity;
import im.yixin.sdk.ui.activity.YXBindPhoneActivity;
import im.yixin.sdk.ui.widget.VerificationCodeView;
import stub.StubServer;

/** Pay through both anti-addiction checks to PayActivity and its outcomes, and the bind-phone step. */
public class PayTest extends SdkTestBase {

    /**
     * The reason text expected in the failure dialog for both the unpaid Alipay answer and the
     * unpaid WeChat page.
     */
    private static final String FAILED = "支付未成功，请返回游戏重新下单";

    /**
     * Registration gives the account one coupon worth COUPON_MONEY, which is 6 in StubServer. On a
     * 6 yuan order, choosing that coupon leaves 0 to pay, so the order is completed with no
     * payment channel. The dialog then shows StubServer's YX order id, and the game's callback
     * gets the JF id from orderInfoV2.
     */
    @Test
    public void couponLeavesNothingToPayAndTheGameGetsTheJfOrderId() {
        PayActivity pay = adultAtPay();
        click(view(pay, "yixin_coupon_cnt_info"));
        View panel = view(pay, "yixin_sdk_djq_relativelayout");
        assertEquals(View.VISIBLE, panel.getVisibility());
        ListView list = view(pay, "yixin_sdk_djq_list");
        // Clicks the adapter's first row at position 0, which is the only coupon the account
        // holds. Choosing a coupon hides the panel again.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("抵用代金券￥6.0", text(pay, "yixin_coupon_cnt_info"));
        click(view(pay, "yixin_sdk_tvbutton_immediately_recharge"));
        bindPhone(); // no mobile yet; coming back resumes the payment

        // shown waits for any showing dialog that holds a view with this id, which here means the
        // success dialog.
        Dialog done = shown("yixin_sdk_tv_order_id");
        assertTrue(text(done, "yixin_sdk_tv_order_id").startsWith("YX"));
        assertEquals("成功支付6元", text(done, "yixin_sdk_pay_success_money"));
        // The regex also pins the field order: orderId comes directly before gameRole r1 and
        // gameArea s1, the role and server that syncRole and showPay pass.
        String told = host.driveUntilTold("onPaySuccessCallback");
        assertTrue(told, told.matches(".*\"orderId\":\"JF\\d+\",\"gameRole\":\"r1\",\"gameArea\":\"s1\".*"));
    }

    /**
     * PayTask's default answer is resultStatus 6001, so the first attempt fails. The second
     * attempt runs while a PaidAnswer is open and expects success. It needs no bind step because
     * the mobile was bound during the first attempt.
     */
    @Test
    public void alipayUnpaidFailsAndPaidSucceeds() {
        PayActivity pay = adultAtPay();
        click(view(pay, "yixin_sdk_pay_method_alipay_rl"));
        click(view(pay, "yixin_sdk_tvbutton_immediately_recharge"));
        bindPhone(); // resumes into the Alipay stand-in, which answers unpaid
        Dialog failed = shown("yixin_sdk_tv_reason");
        assertEquals(FAILED, text(failed, "yixin_sdk_tv_reason"));
        // The failure callback carries 6001, the same resultStatus that PayTask returned.
        assertTrue(host.toldLine("onPayFaildCallback").contains("\"code\":\"6001\""));
        click(failed, "yixin_sdk_goback_game");
        // Returns to the game before the next showPay, so that payScreen finds a fresh PayActivity
        // on top.
        host.drive(() -> host.top() == host.game);

        try (PaidAnswer paid = new PaidAnswer()) {
            pay = payScreen();
            click(view(pay, "yixin_sdk_pay_method_alipay_rl"));
            click(view(pay, "yixin_sdk_tvbutton_immediately_recharge"));
            assertTrue(host.driveUntilTold("onPaySuccessCallback").contains("\"orderId\":\"JF"));
            assertEquals("成功支付6元", text(shown("yixin_sdk_tv_order_id"), "yixin_sdk_pay_success_money"));
        }
    }

    /**
     * Robolectric's package manager gets an entry for com.tencent.mm, so the SDK treats WeChat as
     * installed. Without that entry, the last test gets the not-installed reason instead of the
     * web page.
     */
    @Test
    public void wechatOpensTheSignedPageAndLeavingItUnpaidFailsAndPaidSucceeds() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        PayActivity pay = adultAtPay();
        click(view(pay, "yixin_sdk_pay_method_wechat_rl"));
        click(view(pay, "yixin_sdk_tvbutton_immediately_recharge"));
        bindPhone();

        host.drive(() -> host.top() instanceof WebViewActivity);
        Activity web = host.top();
        String url = web.getIntent().getStringExtra("wxUrl");
        // The page must be StubServer's GET createOrder path with a sign parameter, and the
        // WebView must have loaded exactly that URL.
        assertTrue(url, url.startsWith("http://api.paysdk.example/api/finance/wx/createOrder?") && url.contains("&sign="));
        assertEquals(url, shadowOf((WebView) view(web, "yixin_sdk_webview")).getLastLoadedUrl());
        web.finish(); // left with no result: PayActivity asks isPaySucess
        Dialog failed = shown("yixin_sdk_tv_reason");
        assertEquals(FAILED, text(failed, "yixin_sdk_tv_reason"));
        host.driveUntilTold("onPayFaildCallback");
        click(failed, "yixin_sdk_goback_game");
        host.drive(() -> host.top() == host.game);

        PayActivity paid = payScreen();
        click(view(paid, "yixin_sdk_pay_method_wechat_rl"));
        click(view(paid, "yixin_sdk_tvbutton_immediately_recharge"));
        host.drive(() -> host.top() instanceof WebViewActivity);
        // A GET of wxUrl makes StubServer.page call createOrder. That order has to exist before
        // wxPaid, which only marks orders that already exist.
        new URL(host.top().getIntent().getStringExtra("wxUrl")).openStream().close(); // the page makes the order
        // wxPaid marks every stored order whose cpOrderNo matches the one PayActivity was started
        // with.
        StubServer.wxPaid(paid.getIntent().getStringExtra("cpOrderNo")); // and the player pays it in WeChat
        // Leaving the page makes PayActivity ask isPaySucess, which now finds the matching order
        // paid.
        host.top().finish();
        assertTrue(host.driveUntilTold("onPaySuccessCallback").contains("\"orderId\":\"JF"));
        assertEquals("成功支付6元", text(shown("yixin_sdk_tv_order_id"), "yixin_sdk_pay_success_money"));
    }

    /**
     * Covers three ways to pay nothing: showPay before any role sync, closing the pay screen (code
     * 300), and a minor's pay check (905). It also covers saveOrderInfo on a path the server
     * doesn't know (code -1).
     */
    @Test
    public void closingAnIncompleteOrderAMinorAndAnUnsavedOrderPayNothing() throws Exception {
        startGame();
        registerVerified(ADULT_CARD);
        JFSDK.getInstance().showPay(host.game, "元宝", "60元宝", "6", "s1", "r1", "备注", newName());
        // With no syncInfo yet there is no role name, so showPay only shows a toast and opens no
        // screen.
        host.drive(() -> "角色名称为空".equals(toast()));
        assertSame(host.game, host.top());
        // No callback line beginning with onPay reached the game, neither success nor failure.
        assertNull(host.toldLine("onPay"));

        syncRole();
        click(view(payScreen(), "yixin_sdk_close_pay_activity"));
        host.drive(() -> host.top() == host.game);
        assertTrue(host.game.told.contains("onPayFaildCallback {\"code\":\"300\",\"msg\":\"放弃支付\"}"));

        // restartGame clears the SDK singletons, but StubServer's static maps keep the first
        // account.
        restartGame();
        registerVerified(MINOR_CARD);
        // the heartbeats started at login answer 901 with their own tips: let both land first
        shown("jfsdk_exit");
        shown("sdk_exit_game");
        syncRole();
        // Clearing the list makes the pay check's callback the first line, which the check at
        // index 0 relies on.
        host.game.told.clear();
        JFSDK.getInstance().showPay(host.game, "元宝", "60元宝", "6", "s1", "r1", "备注", newName());
        // Checks the latest dialog, not just any shown one. StubServer's 905 message contains 充值
        // and its heartbeat 901 message does not, which tells the pay tip apart from the heartbeat
        // tips.
        host.drive(() -> dialog() instanceof HealthTipDialog && dialog().isShowing() && text(dialog(), "health_info").contains("充值"));
        // The pay tip hides the exit button, which the heartbeat tips waited for above do have.
        assertEquals(View.GONE, view(dialog(), "jfsdk_exit").getVisibility());
        click(dialog(), "jfsdk_confirm");
        assertEquals("onPayFaildCallback {\"code\":\"905\",\"msg\":\"根据防沉迷规定，未成年人暂不能充值\"}", host.game.told.get(0));
        assertSame(host.game, host.top());

        host.game.told.clear();
        // StubServer has no case for this path, so it answers 404, and the SDK reports code -1 to
        // the game.
        JFSDK.getInstance().saveOrderInfo("https://api.sdkhost.example/api/mix/noSuchOrderPath", new HashMap<>(), host.game, null);
        assertTrue(host.driveUntilTold("onPayFaildCallback").contains("\"code\":\"-1\""));
    }

    /**
     * Uses WeChat without installing com.tencent.mm, so when the bind step ends the resumed
     * payment fails with the not-installed reason.
     */
    @Test
    public void bindPhoneCountsDownRejectsAWrongCodeDownloadsTheAppAndResumesThePayment() {
        PayActivity pay = adultAtPay();
        click(view(pay, "yixin_sdk_pay_method_wechat_rl"));
        click(view(pay, "yixin_sdk_tvbutton_immediately_recharge"));
        Activity bind = openBind();
        String mobile = newMobile();
        type(bind, "yixin_phone_et", mobile);
        VerificationCodeView button = view(bind, "yixin_verification_code_view");
        click(button);
        assertTrue(button.isTaskRun());
        // Ten seconds of main-looper time leave 50 on the button, one tick per second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("50秒后重发", button.getText().toString());
        // The code is stored in StubServer's SMS map only once the send request has been answered,
        // so the test waits for it.
        host.drive(() -> StubServer.smsCode(mobile) != null);

        // StubServer codes are six digits (%06d), so this five-digit code can never match, and the
        // bind answers code 2.
        type(bind, "yixin_code_et", "12345");
        click(view(bind, "yixin_bind_phone_submit"));
        // a wrong code shows nothing: wait for the server's answer in the log
        host.drive(() -> ShadowLog.getLogsForTag("YIXIN_HTTP").stream().anyMatch(l -> l.msg.contains("验证码错误")));
        // After the wrong code the session mobile is still empty and the success view stays
        // hidden.
        assertEquals("", SessionUtils.getMobile());
        assertEquals(View.GONE, view(bind, "yixin_bind_phone_success_view").getVisibility());

        submitRightCode(bind, mobile);
        assertEquals(mobile, SessionUtils.getMobile());
        click(view(bind, "yixin_download_app"));
        assertEquals("app 开始下载", toast());
        // DownloadManager stores the download under the key yixin.app, using the URL SessionUtils
        // keeps (init's appDownloadUrl).
        assertEquals(SessionUtils.getAppDownloadUrl(), DownloadManager.getInstance().mSavedDownloadInfo.get("yixin.app").downloadUrl);
        // Once the download finishes, the SDK starts an ACTION_VIEW intent on the saved
        // yixin.app.apk, which the host records as an intent for another app.
        host.drive(() -> host.otherIntents.stream().anyMatch(i -> Intent.ACTION_VIEW.equals(i.getAction())
                && String.valueOf(i.getData()).endsWith("yixin.app.apk")));

        click(view(bind, "yixin_ic_back")); // BIND_SUCCESS: pay resumes, WeChat is absent
        assertEquals("您的手机尚未安装微信", text(shown("yixin_sdk_tv_reason"), "yixin_sdk_tv_reason"));
    }

    /** A new verified adult with a synced role, at the pay screen of a 6 yuan order. */
    private PayActivity adultAtPay() {
        // The order matters: login must finish before syncRole, and syncRole before payScreen, or
        // showPay stops at the toast.
        startGame();
        registerVerified(ADULT_CARD);
        syncRole();
        return payScreen();
    }

    /**
     * Gives role r1 on server s1, the same ids that payScreen and the other showPay calls pass.
     */
    private void syncRole() {
        JfRoleInfo role = new JfRoleInfo();
        role.setRoleId("r1");
        role.setRoleName("剑客");
        role.setServerId("s1");
        role.setServerName("一区");
        role.setGameRoleLevel("10");
        role.setType("2");
        JFSDK.getInstance().syncInfo(role);
    }

    /** Orders 6 yuan as the game does and waits for the pay screen to hold its coupons. */
    private PayActivity payScreen() {
        // Opening PayActivity is not enough to act on: the wait lasts until payInit's answer has
        // filled the coupon label, so the coupon list and method buttons are ready.
        JFSDK.getInstance().showPay(host.game, "元宝", "60元宝", "6", "s1", "r1", "备注", newName());
        host.drive(() -> host.top() instanceof PayActivity && text(host.top(), "yixin_coupon_cnt_info").endsWith("可用"));
        return (PayActivity) host.top();
    }

    /** From the bind tip: binds a new mobile with the code the stand-in sent and goes back to pay. */
    private void bindPhone() {
        Activity bind = openBind();
        String mobile = newMobile();
        type(bind, "yixin_phone_et", mobile);
        click(view(bind, "yixin_verification_code_view"));
        // Waits until StubServer has stored a code for this mobile. submitRightCode reads that
        // code back.
        host.drive(() -> StubServer.smsCode(mobile) != null);
        submitRightCode(bind, mobile);
        // Going back after a successful bind resumes the payment that the bind tip interrupted.
        click(view(bind, "yixin_ic_back"));
    }

    private Activity openBind() {
        // Waits for the bind tip dialog, then clicks its bind button, which opens
        // YXBindPhoneActivity.
        click(shown("sdk_tvbutton_immediately_bind"), "sdk_tvbutton_immediately_bind");
        host.drive(() -> host.top() instanceof YXBindPhoneActivity);
        return host.top();
    }

    /**
     * Types the code StubServer stored for the mobile and waits for the success view. The server
     * answers asynchronously.
     */
    private void submitRightCode(Activity bind, String mobile) {
        type(bind, "yixin_code_et", StubServer.smsCode(mobile));
        click(view(bind, "yixin_bind_phone_submit"));
        host.drive(() -> view(bind, "yixin_bind_phone_success_view").getVisibility() == View.VISIBLE);
    }

    /**
     * Makes an 11-digit number: 139 followed by the last eight digits of nanoTime, zero-padded.
     * For example, a nanoTime of 1234567890123 gives 13967890123. A fresh number keeps
     * StubServer's find, which matches by mobile, from hitting another test's account.
     */
    private static String newMobile() {
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    /**
     * Searches the whole window from the decor view. The View overload asserts that the id exists.
     */
    private <T extends View> T view(Activity activity, String id) {
        return view(activity.getWindow().getDecorView(), id);
    }

    private void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    private String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /**
     * Goes through SdkTestBase.view(Dialog), which fails the test with the id as its message when
     * the view is absent.
     */
    private String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }
}
