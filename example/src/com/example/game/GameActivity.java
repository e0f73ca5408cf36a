/*
 * A game's main activity wired to the SDK: onCreate hands the SDK this activity and a listener,
 * and every lifecycle and system callback is forwarded to the SDK singleton after the framework's
 * own handling has run. The listener turns each SDK callback into one line, the callback name plus
 * the Gson JSON of its argument, appends it to told and prints it. A host such as GameHost polls
 * told to learn what the SDK reported. init is called before the SDK's own onCreate, so the
 * listener is in place before the first forwarded lifecycle call.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.zalbetro.sdk.juefengsdk.JFSDK;
import com.zalbetro.sdk.juefengsdk.interf.SDKEventListener;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginErrorMsg;
import com.zalbetro.sdk.juefengsdk.services.bean.LogincallBack;
import com.zalbetro.sdk.juefengsdk.services.bean.PayFaildInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.PaySuccessInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's main activity, as the SDK's README asks a game to write it: JFSDK.init in onCreate,
 * the lifecycle calls, and a listener that prints every callback.
 */
public class GameActivity extends Activity {

    /** Every callback the game was told, in order, as "name json". */
    public final List<String> told = new ArrayList<>();

    /**
     * Each override records its call through tell. onInitSuccess drops its boolean flag, so told
     * shows only the result string for it.
     */
    private final SDKEventListener listener = new SDKEventListener() {
        @Override
        public void onLoginSuccess(LogincallBack result) {
            tell("onLoginSuccess", result);
        }

        @Override
        public void onLoginFailed(LoginErrorMsg msg) {
            tell("onLoginFailed", msg);
        }

        @Override
        public void onInitSuccess(String result, boolean flag) {
            tell("onInitSuccess", result);
        }

        @Override
        public void onInitFaild(String result) {
            tell("onInitFaild", result);
        }

        @Override
        public void onPaySuccessCallback(PaySuccessInfo info) {
            tell("onPaySuccessCallback", info);
        }

        @Override
        public void onPayFaildCallback(PayFaildInfo info) {
            tell("onPayFaildCallback", info);
        }

        @Override
        public void onExit(String result) {
            tell("onExit", result);
        }

        @Override
        public void onCancleExit(String result) {
            tell("onCancleExit", result);
        }

        @Override
        public void onLogoutLogin() {
            // There is no argument, so null is passed; Gson serialises null as null, giving the
            // line "onLogoutLogin null".
            tell("onLogoutLogin", null);
        }
    };

    private void tell(String name, Object arg) {
        // A String argument becomes a quoted JSON string, so result abc gives onInitSuccess "abc";
        // the bean classes come out as JSON objects keyed by their field names.
        String line = name + " " + new Gson().toJson(arg);
        // Entries stay in call order, and GameHost.toldLine returns the first one that starts with
        // a given prefix.
        told.add(line);
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener given here is the only path by which results reach the game.
        JFSDK.getInstance().init(this, listener);
        JFSDK.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        JFSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JFSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JFSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JFSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JFSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JFSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JFSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JFSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JFSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // For a plain Activity, super.onBackPressed finishes the activity, and that happens before
        // the SDK hears of the press.
        super.onBackPressed();
        JFSDK.getInstance().onBackPressed(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This forward is the only one that passes no activity, just the focus flag.
        JFSDK.getInstance().onWindowFocusChanged(hasFocus);
    }
}
