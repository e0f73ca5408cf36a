/*
 * Starts the example game through GameHost under different permission, network and server
 * settings, and checks how init ends. The cases are the login dialog, the permission prompts, the
 * update tip with its later and update-now choices, and a game whose assets can't be read. Setting
 * the system property stub.latestVersionCode makes the server offer an update, so the property is
 * cleared after each test.
 */
package com.zalbetro.sdk.juefengsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.game.GameHost;
import com.zalbetro.sdk.juefengsdk.ui.activity.InitdataActivity;
import com.zalbetro.sdk.juefengsdk.ui.weight.RequstPermissionDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;

import im.yixin.sdk.ui.widget.LoginRegisterDialog;
import im.yixin.sdk.ui.widget.UpdateTipDialog;

/**
 * JFSDK.init through both InitdataActivity classes, the permission prompts and the update prompt.
 */
public class InitTest extends SdkTestBase {

    @After
    public void noUpdate() {
        System.clearProperty("stub.latestVersionCode");
    }

    @Test
    public void initSucceedsAndOpensLoginByDefault() {
        startGame();
        View dialog = awaitDialog(LoginRegisterDialog.class).getWindow().getDecorView();
        // A short idle lets the window lay out before its width is read; on a screen 1080 pixels
        // wide the dialog needs at least 1026, since 1080 * 95 / 100 rounds down to 1026.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("a dialog takes 95 % of a portrait screen", dialog.getWidth() >= host.app.getResources().getDisplayMetrics().widthPixels * 95 / 100);
    }

    @Test
    public void withoutPermissionsBothPromptsShowAndPlayGoesOn() {
        // No permissions are granted here, so the permission dialog comes first; its button opens
        // the juefengsdk InitdataActivity, which requests them.
        host = new GameHost();
        click(awaitDialog(RequstPermissionDialog.class), "sdk_tvbutton_to_open_jurisdiction");
        Activity prompter = host.top();
        assertTrue(prompter instanceof InitdataActivity);
        PermissionsRequest asked = shadowOf(prompter).getLastRequestedPermission();
        // The request is answered as denied, using the shadow's own request code and permission
        // list.
        prompter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Waits for the next dialog that replaces the permission prompt; its play button lets init
        // go on without the permissions.
        host.drive(() -> !(dialog() instanceof RequstPermissionDialog) && dialog().isShowing());
        click(dialog(), "sdk_tvbutton_play_game");
        host.driveUntilTold("onInitSuccess");
        awaitDialog(LoginRegisterDialog.class);
    }

    @Test
    public void newerVersionTipThenLaterGoesOn() {
        System.setProperty("stub.latestVersionCode", "99");
        host = new GameHost(ALL_PERMISSIONS);
        UpdateTipDialog tip = awaitDialog(UpdateTipDialog.class);
        assertTrue(((TextView) view(tip, "game_update_info")).getText().toString().contains("99"));
        // Init is not reported while the tip waits for a choice.
        assertNull(host.toldLine("onInit"));
        click(tip, "sdk_next_update");
        host.driveUntilTold("onInitSuccess");
    }

    @Test
    public void updateNowOnWifiDownloadsAndAsksToInstall() {
        System.setProperty("stub.latestVersionCode", "99");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set to connected Wi-Fi before the host starts.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        host = new GameHost(ALL_PERMISSIONS);
        click(awaitDialog(UpdateTipDialog.class), "sdk_update");
        // The first intent in otherIntents must be the APK install view, pointing at the complete
        // file of 256 * 1024 = 262144 bytes.
        host.drive(() -> !host.otherIntents.isEmpty());
        Intent install = host.otherIntents.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(256 * 1024, new File(install.getData().getPath()).length());
    }

    /** A game whose assets can't be read. */
    public static class NoAssetsActivity extends Activity {
        @Override
        public Context getApplicationContext() {
            // Only the application context is wrapped; its getAssets throws, so reading
            // game_info.properties fails.
            return new ContextWrapper(super.getApplicationContext()) {
                @Override
                public AssetManager getAssets() {
                    throw new IllegalStateException("game_info.properties unreadable");
                }
            };
        }
    }

    @Test
    public void brokenGameInfoShowsToastAndStartsNothing() {
        Activity game = Robolectric.buildActivity(NoAssetsActivity.class).setup().get();
        // Even with a null listener, init must show the config-error toast and start no activity.
        JFSDK.getInstance().init(game, null);
        assertEquals("assets:game_info.properties配置文件出错", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
