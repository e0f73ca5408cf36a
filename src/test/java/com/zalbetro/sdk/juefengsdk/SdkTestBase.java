package com.zalbetro.sdk.juefengsdk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.game.GameHost;
import com.zalbetro.sdk.juefengsdk.realname.RealNameVerifyUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import im.yixin.sdk.YxSdk;
import im.yixin.sdk.base.utils.ResourceUtils;
import im.yixin.sdk.services.manager.DownloadManager;
import im.yixin.sdk.ui.widget.FloatViewImpl;
import im.yixin.sdk.ui.widget.LoginRegisterDialog;
import im.yixin.sdk.ui.widget.RealNameDialog;

/**
 * Runs the example game under Robolectric against the server stand-in and drives the SDK's own
 * dialogs the way a player would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected static final String[] ALL_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** An adult's card (born 1990-03-07) and a minor's (born 2015-01-01), with valid check characters. */
    protected static final String ADULT_CARD = "110105199003070017";
    protected static final String MINOR_CARD = "110105201501010017";
    protected static final String PASSWORD = "abc12345";
    private static final AtomicInteger COUNT = new AtomicInteger();

    protected GameHost host;

    /** The singletons outlive a test in Robolectric's sandbox: drop them as a new process would. */
    @Before
    public void newProcess() throws Exception {
        for (Class<?> cls : new Class<?>[]{JFSDK.class, YxSdk.class, FloatViewImpl.class, RealNameDialog.class,
                RealNameVerifyUtil.class, DownloadManager.class}) {
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == cls) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Starts the game with every permission granted and waits for the init result. */
    protected void startGame() {
        host = new GameHost(ALL_PERMISSIONS);
        host.driveUntilTold("onInitSuccess");
    }

    /** Starts the game again in a new process, as a player reopening it. */
    protected void restartGame() throws Exception {
        newProcess();
        startGame();
    }

    /**
     * Registers a new account through the login dialog, then passes the Yx real-name dialog and
     * the JF one with the given card; returns the account name once the game heard of the login.
     */
    protected String registerVerified(String card) {
        String name = newName();
        register(awaitDialog(LoginRegisterDialog.class), name);
        RealNameDialog yx = awaitDialog(RealNameDialog.class);
        type(yx, "yixin_sdk_et_user_realname", "张三");
        type(yx, "yixin_sdk_et_user_cardnumber", card);
        click(yx, "yixin_sdk_tvbutton_realname_commit");
        com.zalbetro.sdk.juefengsdk.realname.RealNameDialog jf = awaitDialog(com.zalbetro.sdk.juefengsdk.realname.RealNameDialog.class);
        type(jf, "sdk_et_user_realname", "张三");
        type(jf, "sdk_et_user_cardnumber", card);
        click(jf, "sdk_tvbutton_realname_commit");
        host.driveUntilTold("onLoginSuccess");
        return name;
    }

    /** Fills the register panel of the login dialog with that name and the test password, and submits it. */
    protected void register(LoginRegisterDialog login, String name) {
        click(login, "yixin_sdk_tvbutton_fast_register");
        type(login, "yixin_sdk_et_register_user_name", name);
        type(login, "yixin_sdk_et_register_username_password", PASSWORD);
        type(login, "yixin_sdk_et_register_username_password_confirm", PASSWORD);
        click(login, "yixin_sdv_tvbutton_register_login_username");
    }

    /** Fills the login panel of the (auto-opened) login dialog and submits it. */
    protected LoginRegisterDialog login(String name, String password) {
        LoginRegisterDialog login = awaitDialog(LoginRegisterDialog.class);
        type(login, "yixin_sdk_et_user_account", name);
        type(login, "yixin_sdk_et_login_password", password);
        click(login, "yixin_sdk_tv_login_commit");
        return login;
    }

    protected static String newName() {
        return "pl" + (System.nanoTime() % 100000000L) + COUNT.incrementAndGet();
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the latest showing dialog of that class (a heartbeat's tip may have come after it). */
    @SuppressWarnings("unchecked")
    protected <T extends Dialog> T awaitDialog(Class<T> cls) {
        return (T) awaitShown(cls::isInstance);
    }

    /** Waits for a showing dialog holding a view of that id. */
    protected Dialog shown(String id) {
        return awaitShown(d -> d.findViewById(ResourceUtils.getId(host.app, id)) != null);
    }

    private Dialog awaitShown(Predicate<Dialog> wanted) {
        Dialog[] found = new Dialog[1];
        host.drive(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && wanted.test(d)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected <T extends View> T view(Dialog dialog, String id) {
        T view = dialog.findViewById(ResourceUtils.getId(dialog.getContext(), id));
        assertNotNull(id, view);
        return view;
    }

    protected <T extends View> T view(View root, String id) {
        T view = root.findViewById(ResourceUtils.getId(root.getContext(), id));
        assertNotNull(id, view);
        return view;
    }

    protected void type(Dialog dialog, String id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    protected void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(Dialog dialog, String id) {
        click(view(dialog, id));
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
