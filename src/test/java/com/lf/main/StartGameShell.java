/*
 * Resolves the Activity that the package manager reports as the launcher, drives it through its
 * start lifecycle with that same intent, and drains the main looper. It then walks the window's
 * decor view depth first, printing one indented line per view, and finally prints the scripts
 * recorded by the JavaScript bridge.
 */
package com.lf.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the game shell as Android would: the launcher intent from the manifest, then the Activity
 * it names; prints the screen's view tree and the scripts the engine stand-in received.
 * Run: mvn -B -q test -Dtest=StartGameShell -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartGameShell {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name from the intent's component, and asSubclass throws
        // ClassCastException unless it extends Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Running messages posted during setup makes the printed tree and the script list include
        // their effects.
        ShadowLooper.idleMainLooper();
        System.out.println("Launched " + cls.getName() + " from " + launch);
        print(activity.getWindow().getDecorView(), "");
        System.out.println("JS calls: " + Cocos2dxJavascriptJavaBridge.evaluated);
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        // Only positive ids are looked up, and a failed lookup is swallowed, so such a view simply
        // prints without a #name.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignored) {
            }
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        // INVISIBLE and GONE both print as "(hidden)".
        if (view.getVisibility() != View.VISIBLE) {
            line += " (hidden)";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces, so a grandchild of the decor view prints with four
                // leading spaces.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
