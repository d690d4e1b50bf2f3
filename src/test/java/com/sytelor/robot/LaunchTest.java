/*
 * Covers the start-up paths of FlashActivity under Robolectric. Host.phone resets the app caches
 * and binds PlayService, Host.launch runs the splash clock, and Host.next checks which activity
 * came next. A login saved in SharedPreferences decides between MainActivity and HomeActivity, and
 * the StandIns backend accepts or refuses the stored password. Denied storage permission ends the
 * splash with a toast.
 */
package com.sytelor.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import com.sytelor.robot.activity.FlashActivity;
import com.sytelor.robot.activity.HomeActivity;
import com.sytelor.robot.activity.LoginActivity;
import com.sytelor.robot.activity.RegisterActivity;
import com.sytelor.robot.application.AppCache;
import com.sytelor.robot.application.MusicCache;
import com.sytelor.robot.model.Music;
import com.sytelor.robot.util.SharedPrefrencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

/** Launch, entry. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void loggedOutLaunchLoadsPlayListAndReachesMain() {
        Application app = Host.phone(true);
        Music saved = new Music();
        saved.setTitle("小星星");
        List<Music> list = new ArrayList<>();
        list.add(saved);
        // Saved before launch, so the list seen later in AppCache comes from MusicCache;
        // Host.phone has already emptied AppCache's list.
        MusicCache.saveData(list);

        Host.launch();

        // With no login saved, MainActivity is taken straight after the splash, with no waitFor.
        Host.next(MainActivity.class);
        assertNotNull(AppCache.getPlayService());
        assertEquals("小星星", AppCache.getMusicList().get(0).getTitle());
    }

    @Test
    public void storagePermissionDeniedToastsAndFinishes() {
        Application app = Host.phone(false);
        // Built by hand instead of through Host.launch, so only 600 ms runs and the permission
        // request can be answered here.
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        Host.idleFor(600);
        ShadowActivity.PermissionsRequest request = shadowOf(flash).getLastRequestedPermission();
        // Every result passed is DENIED.
        flash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals(app.getString(R.string.no_permission_storage), Host.toast());
        assertTrue(flash.isFinishing());
    }

    @Test
    public void loggedInLaunchLogsInAgainAndReachesHome() {
        Application app = Host.phone(true);
        String phone = Host.newPhone();
        StandIns.addAccount(phone, "123456");
        Host.loggedIn(app, phone, "123456");

        Host.launch();

        // The relogin answer arrives on another thread; waiting for a started activity keeps
        // Host.next from failing on null.
        Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Host.next(HomeActivity.class);
        // A non-empty token shows the relogin reached the backend and its answer was stored.
        assertFalse(SharedPrefrencesHelper.getString(app, "token").isEmpty());
    }

    @Test
    public void refusedAutoLoginReachesMainAndForgetsTheLogin() {
        Application app = Host.phone(true);
        String phone = Host.newPhone();
        StandIns.addAccount(phone, "123456");
        // The saved password differs from the account's, so the backend refuses the relogin.
        Host.loggedIn(app, phone, "654321");

        Host.launch();

        Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Host.next(MainActivity.class);
        // The refusal clears the saved islogin flag.
        assertFalse(SharedPrefrencesHelper.getBoolean(app, "islogin"));
    }

    @Test
    public void entryButtonsOpenLoginAndRegister() {
        Host.phone(true);
        Host.launch();
        MainActivity main = Host.next(MainActivity.class);

        // Each tap's intent is taken by Host.next before the next tap, so the second check sees
        // RegisterActivity.
        main.findViewById(R.id.btn_login).performClick();
        Host.next(LoginActivity.class);
        main.findViewById(R.id.btn_register).performClick();
        Host.next(RegisterActivity.class);
    }
}
