/*
 * Drives a started game through the in-game SDK features and checks what reaches StubServer, the
 * game's told log, the window manager and the shown dialogs. Most tests call startGame and then
 * registerVerified. The float-ball helpers find the ball's two windows through Robolectric's
 * window manager shadow, send touches by hand and idle the main looper so that posted animations
 * and dialogs settle. Many assertions read the last told line, so the order of calls matters.
 */
package com.zalbetro.sdk.juefengsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.zalbetro.sdk.juefengsdk.base.utils.SessionUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.heartBeat.HealthTipDialog;
import com.zalbetro.sdk.juefengsdk.base.utils.heartBeat.HeartbeatTask;
import com.zalbetro.sdk.juefengsdk.realname.RealNameDialog;
import com.zalbetro.sdk.juefengsdk.services.bean.JfRoleInfo;
import com.zalbetro.sdk.juefengsdk.widget.ExitLoginDialog;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import im.yixin.sdk.base.utils.DialogUtils;
import im.yixin.sdk.base.utils.ResourceUtils;
import im.yixin.sdk.ui.activity.PayActivity;
import im.yixin.sdk.ui.activity.WebViewActivity;
import im.yixin.sdk.ui.widget.LoginRegisterDialog;
import stub.StubServer;

/** Role sync, float ball, exit dialog, anti-addiction heartbeat and the helper dialogs, after the example start. */
public class InGameTest extends SdkTestBase {

    @Test
    public void roleSyncReachesBothServersAndLaterPayUsesIt() {
        startGame();
        String name = registerVerified(ADULT_CARD);
        // Type "1" is synced; the server map is awaited before the check, and its experience of
        // "0" is filled in by the sync, since role() sets none.
        JFSDK.getInstance().syncInfo(role("1", "剑客"));
        host.drive(() -> StubServer.role(name).containsKey("experience"));
        Map<String, String> synced = Map.of("roleId", "r7", "roleName", "剑客", "level", "12", "serverId", "s1",
                "serverName", "一区", "experience", "0", "attach", "att");
        assertEquals(synced, StubServer.role(name));

        // Type "x" is rejected, so the session keeps the earlier role name.
        JFSDK.getInstance().syncInfo(role("x", "坏角色"));
        assertEquals("剑客", SessionUtils.getRoleName());

        JFSDK.getInstance().showPay(host.game, "钻石", "60钻石", "6", "s1", "r7", "备注", "cp" + name);
        // The wait stops at PayActivity or at a toast ending in 为空, so a rejected field ends it
        // early and its toast becomes the failure message below.
        host.drive(() -> host.top() instanceof PayActivity || String.valueOf(toast()).endsWith("为空"));
        assertTrue(toast(), host.top() instanceof PayActivity);
        // Checked after the pay flow has run the looper, which gives any request from the "x" sync
        // time to arrive.
        assertEquals("nothing synced for a non-numeric type", synced, StubServer.role(name));
    }

    @Test
    public void floatBallShowsExpandsOpensUserCentreLogsOutAndGoesOnStop() {
        startGame();
        registerVerified(ADULT_CARD);
        // Captured while logged in, to compare later with the token in the user-centre URL.
        String token = im.yixin.sdk.base.utils.SessionUtils.getSession();
        resume();
        // After resume both float windows exist, and one of them is hidden.
        assertEquals(2, floatViews().size());
        View iv = view(ball(), "yixin_sdk_iv_float");
        // Down, a move to (100, 50) and up form a drag rather than a tap; the stop then arrives
        // mid-snap, and both windows must be gone after the 400 ms idle.
        iv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        iv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 50, 0));
        iv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 50, 0));
        new Instrumentation().callActivityOnStop(host.game); // while the dropped ball snaps to its edge
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(floatViews().isEmpty());

        resume();
        click(view(tapBall(), "yixin_sdk_float_item_user_lay"));
        host.drive(() -> host.top() instanceof WebViewActivity);
        WebView web = host.top().findViewById(ResourceUtils.getId(host.app, "yixin_sdk_webview"));
        // WebViewActivity adds "token=" after the URL extra, so that extra ends in "?".
        assertEquals("http://api.sdk-portal.example/view/html/userCenter.html?token=" + token, shadowOf(web).getLastLoadedUrl());
        host.top().finish();
        // The next resume must reach the game activity, so the test waits until it is on top
        // again.
        host.drive(() -> host.top() == host.game);

        resume();
        // The item with the gift id logs out; the game is told onLogoutLogin null and the session
        // ends, so the next resume shows no ball.
        click(view(tapBall(), "yixin_sdk_float_item_gift_lay"));
        assertEquals("onLogoutLogin null", host.game.told.get(host.game.told.size() - 1));
        assertFalse(im.yixin.sdk.base.utils.SessionUtils.isLogin());
        resume();
        assertTrue(floatViews().isEmpty());
    }

    @Test
    public void exitDialogEndsInCancelOrExit() {
        startGame();
        // Each button closes the dialog and reports to the game: play_sometime reports a cancel,
        // exit_game an exit.
        JFSDK.getInstance().exitLogin(host.game);
        click(awaitDialog(ExitLoginDialog.class), "sdk_tvbutton_play_sometime");
        assertEquals("onCancleExit \"取消退出\"", host.game.told.get(host.game.told.size() - 1));
        assertFalse(dialog().isShowing());
        JFSDK.getInstance().exitLogin(host.game);
        click(awaitDialog(ExitLoginDialog.class), "sdk_tvbutton_exit_game");
        assertEquals("onExit \"关闭游戏\"", host.game.told.get(host.game.told.size() - 1));
    }

    @Test
    public void heartbeatBlocksAMinorAndForcesRealNameOnTheUnverifiedShowingItsRejection() throws Exception {
        startGame();
        // A minor's login brings up two dialogs, one from each heartbeat layer; the exit tip hides
        // its confirm button, so leaving is the only choice.
        registerVerified(MINOR_CARD);
        resume();
        assertEquals(2, floatViews().size());
        // Both layers' heartbeats start at login; wait for both answers so none lands after the restart.
        Dialog health = shown("jfsdk_exit");
        assertTrue(health instanceof HealthTipDialog);
        Dialog tip = shown("sdk_exit_game");
        assertEquals(View.GONE, view(tip, "tip_confirm").getVisibility());
        // Cleared so that toldLine finds only the onExit caused by this click.
        host.game.told.clear();
        click(tip, "sdk_exit_game");
        assertEquals("onExit \"退出游戏\"", host.toldLine("onExit"));
        assertTrue(floatViews().isEmpty());

        restartGame();
        register(awaitDialog(LoginRegisterDialog.class), newName());
        // The Yx real-name dialog from registration is awaited first, so the forced RealNameDialog
        // awaited next comes from the HeartbeatTask run by hand.
        awaitDialog(im.yixin.sdk.ui.widget.RealNameDialog.class);
        new HeartbeatTask(host.game, "yx").run();
        RealNameDialog forced = awaitDialog(RealNameDialog.class);
        type(forced, "sdk_et_user_realname", "张三");
        type(forced, "sdk_et_user_cardnumber", "110105199013070017"); // no 13th month
        click(forced, "sdk_tvbutton_realname_commit");
        // A rejected card number only shows a toast; the forced dialog must stay open.
        host.drive(() -> "身份证号码有误".equals(toast()));
        assertTrue(forced.isShowing());
    }

    @Test
    public void helperDialogsOpenFromTheirOwnLayouts() {
        startGame();
        // Each helper dialog closes through a button from its own layout; with an empty account,
        // confirm shows a toast and keeps the add dialog open.
        DialogUtils.showSmallNumExplain(host.game);
        Dialog explain = dialog();
        click(explain, "yixin_sdk_close_small_number_explain");
        assertFalse(explain.isShowing());
        DialogUtils.showUserRulesTip(host.game);
        Dialog rules = dialog();
        click(rules, "yixin_sdk_button_rules_confirm");
        assertFalse(rules.isShowing());
        Dialog add = DialogUtils.addSmallNum(host.game);
        click(add, "sdk_tvbutton_confirm_add");
        assertEquals("请输入账号", toast());
        assertTrue(add.isShowing());
    }

    /**
     * Every field except type and name is fixed and matches the map expected in the role-sync
     * test; experience is never set.
     */
    private static JfRoleInfo role(String type, String roleName) {
        JfRoleInfo role = new JfRoleInfo();
        role.setType(type);
        role.setRoleId("r7");
        role.setRoleName(roleName);
        role.setServerId("s1");
        role.setServerName("一区");
        role.setGameRoleLevel("12");
        role.setAttach("att");
        return role;
    }

    /**
     * Calls onResume directly, then idles the main looper so the float windows it posts exist
     * before any assertion.
     */
    private void resume() {
        new Instrumentation().callActivityOnResume(host.game);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The windows holding the float ball: the ball's own and its expanded twin. */
    private List<View> floatViews() {
        List<View> found = new ArrayList<>();
        // Keeps every window containing the float image, which both the ball and its expanded
        // window hold.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(host.game.getWindowManager())).getViews()) {
            if (v.findViewById(ResourceUtils.getId(host.app, "yixin_sdk_iv_float")) != null) {
                found.add(v);
            }
        }
        return found;
    }

    /** The window of the shown ball. */
    private View ball() {
        List<View> views = floatViews();
        // Assumes exactly two windows: returns the first if it is visible, otherwise the second.
        return views.get(0).getVisibility() == View.VISIBLE ? views.get(0) : views.get(1);
    }

    /** Taps the shown ball and returns the window whose bar it expanded. */
    private View tapBall() {
        List<View> views = floatViews();
        View ball = ball();
        // The window other than the ball is the expanded one, and it must be hidden before the
        // tap.
        View expanded = views.get(0) == ball ? views.get(1) : views.get(0);
        assertFalse(expanded.isShown());
        View iv = view(ball, "yixin_sdk_iv_float");
        // Down and up at the same point count as a tap; the 600 ms idle lets the expansion finish.
        iv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        iv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(view(expanded, "yixin_sdk_item_lay").isShown());
        return expanded;
    }
}
