package com.sytelor.robot;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.internal.DebouncingOnClickListener;

import com.sytelor.robot.activity.FlashActivity;
import com.sytelor.robot.activity.HomeActivity;
import com.sytelor.robot.fragment.HomeFragment;
import com.sytelor.robot.application.AppCache;
import com.sytelor.robot.service.PlayService;
import com.sytelor.robot.util.SharedPrefrencesHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandIns;

/**
 * The host's part under Robolectric, as a phone would do it: the stand-in servers on loopback, permissions granted
 * by the user, PlayService started and bound as Android does, the clock, and the activities the app starts.
 */
public final class Host {
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE};

    private Host() {
    }

    /** A fresh phone: servers up, nothing cached by an earlier test, PlayService bindable. */
    public static Application phone(boolean grantPermissions) {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        // a tap's re-enabling, posted to the looper of an earlier test, is gone with that looper
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        AppCache.setPlayService(null);
        AppCache.getMusicList().clear();
        if (grantPermissions) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        PlayService service = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                service.onBind(new Intent(app, PlayService.class)));
        return app;
    }

    /** Starts the launcher and runs the clock through the service binding and the splash. */
    public static FlashActivity launch() {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        idleFor(600);
        idleFor(3100);
        return flash;
    }

    private static long sPhone = 13000000000L + System.currentTimeMillis() % 900000000L;

    /** A phone number no account of the stand-in backend has yet. */
    public static String newPhone() {
        return String.valueOf(++sPhone);
    }

    /** Saves a logged-in account as the app itself does after a log in. */
    public static void loggedIn(Application app, String phone, String pass) {
        SharedPrefrencesHelper.putString(app, "userName", phone);
        SharedPrefrencesHelper.putString(app, "userPass", pass);
        SharedPrefrencesHelper.putBoolean(app, "islogin", true);
    }

    /** A new account of the stand-in backend, logged in from the app's start: the HomeActivity reached. */
    public static HomeActivity home(String phone, String pass) {
        Application app = phone(true);
        StandIns.addAccount(phone, pass);
        loggedIn(app, phone, pass);
        launch();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next(HomeActivity.class);
    }

    /** Taps HomeFragment's tab (0 device, 1 content, 2 music, 3 music, 4 me); the page shown. */
    public static View tab(HomeActivity home, int index) {
        RadioGroup menu = (RadioGroup) home.findViewById(R.id.rdogrp_menu);
        menu.getChildAt(index).performClick();
        idleFor(100);
        HomeFragment homeFragment = (HomeFragment) home.getSupportFragmentManager().getFragments().get(0);
        for (Fragment page : homeFragment.getChildFragmentManager().getFragments()) {
            if (!page.isHidden()) {
                return page.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Lets a scroll stop at the bottom of the list (every row laid out) twice in a row, before any answer comes. */
    public static void stopAtBottomTwice(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < 2; i++) {
            ReflectionHelpers.callInstanceMethod(list, "dispatchOnScrollStateChanged",
                    ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
        }
    }

    /** Runs the main looper for half a second of real time, so that answers on their way arrive. */
    public static void settle() {
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    /** Runs the clock on; true, so that it can stand in a waitFor condition. */
    public static boolean idle(long millis) {
        idleFor(millis);
        return true;
    }

    public static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds (answers from the stand-ins come on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that the app started last, now created and shown as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but started " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The text of the last toast, a plain one or the app's ToastUtil view. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView content = toast == null || toast.getView() == null ? null
                : (TextView) toast.getView().findViewById(R.id.tv_content);
        if (content != null) {
            return content.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text shown under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
