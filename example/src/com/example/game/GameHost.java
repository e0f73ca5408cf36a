package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * Plays the device for the example and the tests under Robolectric: starts the server stand-in,
 * runs the game's activity, launches every activity the SDK starts on top of it, hands results
 * back to the activity that asked for them, and runs the main looper while the SDK waits for its
 * servers.
 */
public class GameHost {

    public final Application app = RuntimeEnvironment.getApplication();
    public final GameActivity game;
    /** Intents that name no activity of this app (installer, settings, browser). */
    public final List<Intent> otherIntents = new ArrayList<>();
    private final List<Entry> stack = new ArrayList<>();

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /** Grants the given permissions, then starts the game as a launcher would. */
    public GameHost(String... granted) {
        StubServer.start();
        shadowOf(app).grantPermissions(granted);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        stack.add(new Entry(controller, null, -1));
    }

    /** The activity on top of the stack. */
    public Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    /** Runs the device until the condition holds, for at most 20 seconds. */
    public void drive(BooleanSupplier until) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            step();
            if (until.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; the game was told " + game.told);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the device until the game was told a callback starting with the given text. */
    public String driveUntilTold(String prefix) {
        drive(() -> toldLine(prefix) != null);
        return toldLine(prefix);
    }

    public String toldLine(String prefix) {
        for (String line : game.told) {
            if (line.startsWith(prefix)) {
                return line;
            }
        }
        return null;
    }

    private void step() {
        IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            Intent intent = next.intent;
            Class<? extends Activity> cls = activityClass(intent);
            if (cls == null) {
                otherIntents.add(intent);
                continue;
            }
            stack.add(new Entry(Robolectric.buildActivity(cls, intent).setup(), intent, next.requestCode));
        }
        for (int i = stack.size() - 1; i > 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (activity.isFinishing()) {
                stack.remove(i);
                entry.controller.pause().stop().destroy();
                if (entry.requestCode >= 0) {
                    shadowOf(stack.get(i - 1).controller.get()).receiveResult(entry.intent,
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            return Activity.class.isAssignableFrom(cls) ? (Class<? extends Activity>) cls : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
