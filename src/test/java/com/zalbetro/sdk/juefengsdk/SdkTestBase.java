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

import im.yixin.sdk.YxSdk;
import im.yixin.sdk.base.utils.ResourceUtils;
import im.yixin.sdk.services.manager.DownloadManager;
import im.yixin.sdk.ui.widget.FloatViewImpl;
import im.yixin.sdk.ui.widget.RealNameDialog;

/**
 * Runs the example game under Robolectric against the server stand-in and drives the SDK's own
 * dialogs the way a player would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected static final String[] ALL_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** An adult's card (born 1990-03-07) with a valid check character. */
    protected static final String ADULT_CARD = "11010519900307001X";
    private static final AtomicInteger COUNT = new AtomicInteger();

    protected GameHost host;

    /** The singletons outlive a test in Robolectric's sandbox: start each test as a new process would. */
    @Before
    public void newProcess() throws Exception {
        for (Class<?> cls : new Class<?>[]{JFSDK.class, YxSdk.class, FloatViewImpl.class, RealNameDialog.class,
                RealNameVerifyUtil.class, DownloadManager.class}) {
            for (Field field : cls.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.getType().isPrimitive()) {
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

    protected static String newName() {
        return "pl" + (System.nanoTime() % 100000000L) + COUNT.incrementAndGet();
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the latest dialog is a showing one of that class. */
    @SuppressWarnings("unchecked")
    protected <T extends Dialog> T awaitDialog(Class<T> cls) {
        host.drive(() -> cls.isInstance(dialog()) && dialog().isShowing());
        return (T) dialog();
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
