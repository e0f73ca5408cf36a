package com.example.game;

import android.Manifest;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The example start: a player who allows the permissions opens the game; the SDK initialises
 * against the server stand-in and, by default, opens its login dialog. Prints what the game was
 * told. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void play() {
        GameHost host = new GameHost(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.driveUntilTold("onInit");
        host.drive(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("[example] the game was told: " + host.game.told);
        System.out.println("[example] showing: " + dialog.getClass().getName() + (dialog.isShowing() ? "" : " (closed)"));
    }
}
