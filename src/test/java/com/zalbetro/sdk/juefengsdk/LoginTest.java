/*
 * Exercises the account flows of both SDK layers against StubServer: register with real-name, log
 * in, saved accounts, input rules, verified info, log out and switch account. Results are checked
 * through the lines the game is told, toasts, the table read by UserDao and the count of shown
 * dialogs. Heartbeats are checked through the private timer field of each SDK singleton.
 */
package com.zalbetro.sdk.juefengsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalbetro.sdk.juefengsdk.base.utils.SessionUtils;
import com.zalbetro.sdk.juefengsdk.services.bean.UserInfo;

import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.Period;

import im.yixin.sdk.YxSdk;
import im.yixin.sdk.services.db.UserDao;
import im.yixin.sdk.ui.widget.LoginRegisterDialog;
import stub.StubServer;

/** Log in, register, saved accounts, real-name, verified info, log out and switch account. */
public class LoginTest extends SdkTestBase {

    /**
     * Counts whole years since the birth date given here, so the value rises by one on that day
     * each year; both the login report and the verified info must match it.
     */
    private static final int ADULT_AGE = Period.between(LocalDate.of(1990, 3, 7), LocalDate.now()).getYears();

    @Test
    public void registerPassesBothRealNamesThenLoginAgainAsksNeither() throws Exception {
        startGame();
        String name = registerVerified(ADULT_CARD);
        String told = host.toldLine("onLoginSuccess");
        // The report carries the JF user id, the Yx session with a yx_ prefix as its token, and
        // the real-name flag with the age.
        assertTrue(told, told.contains("\"userId\":\"" + SessionUtils.getUserId() + "\""));
        assertTrue(told, told.contains("\"token\":\"yx_" + SessionUtils.getSession() + "\""));
        assertTrue(told, told.contains("\"isRealName\":true") && told.contains("\"age\":" + ADULT_AGE));

        restartGame();
        // The shown-dialog count taken before login must not grow, which shows that no real-name
        // dialog opens again.
        int shown = ShadowDialog.getShownDialogs().size();
        login(name, PASSWORD);
        host.driveUntilTold("onLoginSuccess");
        assertEquals("no real-name dialog", shown, ShadowDialog.getShownDialogs().size());
        // After a successful login, the account name is the first saved entry.
        assertEquals(name, new UserDao(host.app).findFirst());
    }

    @Test
    public void savedAccountFillsTheFieldsAndCanBeDeleted() throws Exception {
        startGame();
        String name = registerVerified(ADULT_CARD);
        restartGame();
        login(name, PASSWORD);
        host.driveUntilTold("onLoginSuccess");

        restartGame();
        // The fields are emptied first, so any values that appear can only come from the chosen
        // history entry.
        host.game.told.clear();
        LoginRegisterDialog login = awaitDialog(LoginRegisterDialog.class);
        type(login, "yixin_sdk_et_user_account", "");
        type(login, "yixin_sdk_et_login_password", "");
        click(login, "yixin_sdk_show_all_login_history");
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        ListView list = view(popup.getContentView(), "sdk_list_login_history");
        // Exactly one saved account exists, from the single login.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(name, ((TextView) view(login, "yixin_sdk_et_user_account")).getText().toString());
        assertEquals(PASSWORD, ((TextView) view(login, "yixin_sdk_et_login_password")).getText().toString());

        // The delete button on a newly built row view still removes the entry from the table.
        click(view(list.getAdapter().getView(0, null, list), "sdk_delete_this_history"));
        assertTrue(new UserDao(host.app).findAll().isEmpty());
    }

    @Test
    public void wrongPasswordFailsAndRuleFailuresSendNothing() throws Exception {
        startGame();
        String name = registerVerified(ADULT_CARD);
        restartGame();
        login(name, "wrong999");
        // driveUntilTold returns the onLoginFailed line; both it and the toast carry the server's
        // message.
        assertTrue(host.driveUntilTold("onLoginFailed").contains("账号或密码错误"));
        assertEquals("账号或密码错误", toast());

        host.game.told.clear();
        // An empty password and a two-letter name are rejected with a toast and no request.
        login(name, "");
        assertEquals("密码不能为空", toast());
        login("ab", PASSWORD);
        assertEquals("账号：6-20位字母、数字组合", toast());

        LoginRegisterDialog dialog = awaitDialog(LoginRegisterDialog.class);
        register(dialog, name);
        // A taken name is rejected by the server; the all-digit name below is refused with a
        // toast.
        host.drive(() -> "该账号已存在".equals(toast()));
        type(dialog, "yixin_sdk_et_register_user_name", "12345678");
        click(dialog, "yixin_sdv_tvbutton_register_login_username");
        assertEquals("用户名不能是纯数字", toast());
        // None of the failures since the clear was reported to the game.
        assertTrue(host.game.told.isEmpty());
    }

    @Test
    public void verifiedInfoReportsTheRealNameState() {
        startGame();
        UserInfo before = JFSDK.getInstance().getVerifiedInfo();
        // Before login the flag reads 否; after registration it reads 是, with the adult age.
        assertEquals("否", before.realName);
        registerVerified(ADULT_CARD);
        UserInfo info = JFSDK.getInstance().getVerifiedInfo();
        assertEquals("是", info.realName);
        assertEquals(ADULT_AGE, info.age);
        assertTrue(host.toldLine("onLoginSuccess").contains("\"userId\":\"" + info.uid + "\""));
    }

    @Test
    public void logoutDropsTheServerSessionAndStopsTheHeartbeatsAndSwitchAccountLogsOut() throws Exception {
        startGame();
        registerVerified(ADULT_CARD);
        String jfToken = SessionUtils.getJFToken();
        // While logged in, the JF token is active on the server and both SDKs have a heartbeat
        // timer.
        assertTrue(StubServer.jfTokenActive(jfToken));
        assertNotNull(heartbeat(JFSDK.getInstance()));
        assertNotNull(heartbeat(YxSdk.getInstance()));
        JFSDK.getInstance().logoutLogin(host.game);
        // Logout must deactivate the token on the server, tell the game and null both timers.
        host.drive(() -> !StubServer.jfTokenActive(jfToken));
        assertTrue(host.game.told.contains("onLogoutLogin null"));
        assertNull("the JF heartbeat stops", heartbeat(JFSDK.getInstance()));
        assertNull("the Yx heartbeat stops", heartbeat(YxSdk.getInstance()));

        host.game.told.clear();
        JFSDK.getInstance().switchAccount(host.game);
        // Switching account tells only onLogoutLogin null: exactly one line and no login failure.
        assertEquals("onLogoutLogin null", host.game.told.get(0));
        assertNull(host.toldLine("onLoginFailed"));
        assertFalse(host.game.told.size() > 1);
    }

    /** The play-time heartbeat's timer of either layer, null when none runs. */
    private static Object heartbeat(Object sdk) throws Exception {
        // Looks the field up on the object's own runtime class, so getDeclaredField throws if that
        // class declares no timer.
        Field timer = sdk.getClass().getDeclaredField("timer");
        timer.setAccessible(true);
        return timer.get(sdk);
    }
}
