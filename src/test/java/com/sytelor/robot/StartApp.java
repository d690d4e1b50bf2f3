package com.sytelor.robot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sytelor.robot.activity.FlashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/**
 * Starts the app as a phone would (README: the start command): the stand-in servers, FlashActivity, the user
 * granting the storage permission, the clock through the splash; follows each activity the app starts and prints
 * every screen it reaches, then the texts on the last one. With -Dphone=... -Dpass=... the stand-in backend gets that
 * account and the app starts logged in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = Host.phone(true);
        String phone = System.getProperty("phone");
        if (phone != null) {
            StandIns.addAccount(phone, System.getProperty("pass", ""));
            Host.loggedIn(app, phone, System.getProperty("pass", ""));
        }
        Activity screen = Robolectric.buildActivity(FlashActivity.class).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        Host.idleFor(600);
        Host.idleFor(3100);
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Host.idleFor(100);
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                screen = Robolectric.buildActivity(cls, intent).setup().get();
                System.out.println("screen: " + cls.getSimpleName());
                end = System.currentTimeMillis() + 3000;
            }
            Thread.sleep(50);
        }
        System.out.println("texts on " + screen.getClass().getSimpleName() + ": "
                + Host.texts(screen.getWindow().getDecorView()));
    }
}
