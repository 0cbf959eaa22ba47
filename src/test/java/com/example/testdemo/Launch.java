/*
 * Starts the app the way a home-screen tap would: the package manager supplies the launch intent,
 * its component names the activity class, and Robolectric brings that activity to the resumed
 * state. The activity's simple name is printed first, then the text of every visible TextView,
 * walked depth-first from the window's decor view in child-index order.
 */
package com.example.testdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, with Robolectric as its host: launches the manifest's LAUNCHER activity and
 * prints what its screen shows. Run it with `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Android returns null here when the manifest declares no LAUNCHER activity, and the next
        // line then fails with a NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and makes the window visible, so the layout is
        // attached and isShown can be true; passing the intent makes getIntent() return the launch
        // intent.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        System.out.println(activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Buttons extend TextView, so their labels print too; a TextView hidden itself or through
        // any ancestor is skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
