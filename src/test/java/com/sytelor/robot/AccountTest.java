/*
 * Robolectric tests that drive the account screens from start to end: logging in, refused logins,
 * registering with a sent code, resetting a password, changing a password and logging out. The
 * helpers launch MainActivity through Host, type into fields by id and click the buttons a user
 * would, then check toasts, dialogs, the next activity started and the values kept by
 * SharedPrefrencesHelper. Tests that need a user take a number from Host.newPhone, and when the
 * account must already exist they add it with StandIns.addAccount. Replies arrive asynchronously,
 * so each step that depends on one polls with Host.waitFor before asserting.
 */
package com.sytelor.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sytelor.robot.activity.ForgetPassActivity;
import com.sytelor.robot.activity.HomeActivity;
import com.sytelor.robot.activity.LoginActivity;
import com.sytelor.robot.activity.RegisterActivity;
import com.sytelor.robot.activity.UpdatePassActivity;
import com.sytelor.robot.application.AppCache;
import com.sytelor.robot.util.LoginComm;
import com.sytelor.robot.util.SharedPrefrencesHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;

import standin.StandIns;

/** Log in, register, forgot password, change password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Replaces the field's whole text; the cast means the id must name an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Launches the app after Host.phone(true) and returns the MainActivity it opens.
     */
    private static MainActivity main() {
        Host.phone(true);
        Host.launch();
        return Host.next(MainActivity.class);
    }

    /**
     * Opens the login screen from main, fills both fields and taps tv_right to submit; the screen
     * is returned so callers can retype and resubmit.
     */
    private static LoginActivity login(MainActivity main, String phone, String pass) {
        main.findViewById(R.id.btn_login).performClick();
        LoginActivity login = Host.next(LoginActivity.class);
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_pass, pass);
        login.findViewById(R.id.tv_right).performClick();
        return login;
    }

    /** Logs in through the app's own LoginComm, as the start does; "ok" or the refusal's code. */
    private static String logsIn(Activity activity, String phone, String pass) {
        // The anonymous listener stores its answer here while the helper polls; null means no
        // answer yet, so waiting stops at the first success or error.
        final AtomicReference<String> result = new AtomicReference<>();
        new LoginComm(activity).setUserName(phone).setUserPass(pass).setOnLoginLitener(new LoginComm.OnLoginLitener() {
            @Override
            public void success() {
                result.set("ok");
            }

            @Override
            public void error(String code) {
                result.set(code);
            }
        }).login();
        Host.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void logInSavesTheAccountAndOpensHome() {
        String phone = Host.newPhone();
        StandIns.addAccount(phone, "123456");
        MainActivity main = main();
        Application app = main.getApplication();

        login(main, phone, "123456");
        // Login answers asynchronously, so this waits for some activity start to be queued before
        // Host.next checks that it is HomeActivity.
        Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Host.next(HomeActivity.class);
        // The kept values show the login took effect: the flag, a non-empty token and uid, and the
        // typed phone saved as userName.
        assertTrue(SharedPrefrencesHelper.getBoolean(app, "islogin"));
        assertFalse(SharedPrefrencesHelper.getString(app, "token").isEmpty());
        assertFalse(SharedPrefrencesHelper.getString(app, "uid").isEmpty());
        assertEquals(phone, SharedPrefrencesHelper.getString(app, "userName"));
    }

    @Test
    public void logInRefusesEmptyFieldsAndUnknownPhones() {
        MainActivity main = main();
        LoginActivity login = login(main, "", "123456");
        // An empty phone is refused before any request is sent, so the toast is checked without
        // waiting.
        assertEquals("手机号码不能为空", Host.toast());

        type(login, R.id.edit_phone, Host.newPhone());
        type(login, R.id.edit_pass, "");
        login.findViewById(R.id.tv_right).performClick();
        assertEquals("密码不能为空", Host.toast());

        type(login, R.id.edit_pass, "123456");
        login.findViewById(R.id.tv_right).performClick();
        // An unregistered number needs a reply, so this polls for the unknown-account toast.
        Host.waitFor(() -> "该账号不存在".equals(Host.toast()));

        // The forgot link still works from a login screen that has been refused.
        login.findViewById(R.id.tv_forget).performClick();
        Host.next(ForgetPassActivity.class);
    }

    @Test
    public void registerWithTheSentCodeMakesAnAccountThatLogsIn() {
        MainActivity main = main();
        main.findViewById(R.id.btn_register).performClick();
        RegisterActivity register = Host.next(RegisterActivity.class);
        String phone = Host.newPhone();

        type(register, R.id.edit_phone, phone);
        register.findViewById(R.id.btn_send_code).performClick();
        Host.waitFor(() -> "验证码已发送".equals(Host.toast()));
        // Picks a code that cannot match the one sent: if the sent code is "0000" it types "1111",
        // otherwise "0000".
        type(register, R.id.edit_code, "0000".equals(StandIns.codeFor(phone)) ? "1111" : "0000");
        type(register, R.id.edit_pass, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        Host.idleFor(2100);
        assertEquals("验证码错误", Host.toast());

        type(register, R.id.edit_code, StandIns.codeFor(phone));
        // Swaps OkHttpUtils' static sClient for a client whose interceptor throws IOException on
        // every call, so registering fails as if offline; the finally block sets the field back to
        // null whatever the outcome.
        ReflectionHelpers.setStaticField(OkHttpUtils.class, "sClient", new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    throw new IOException("no network");
                }).build());
        try {
            register.findViewById(R.id.btn_register).performClick();
            Host.waitFor(() -> Host.idle(100) && "注册失败请稍候再试试!".equals(Host.toast()));
            // Once the failure toast has shown, the latest dialog must no longer be showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            ReflectionHelpers.setStaticField(OkHttpUtils.class, "sClient", null);
        }

        type(register, R.id.edit_pass, "abc185"); // its md5 begins with two zeros
        register.findViewById(R.id.btn_register).performClick();
        // Success is shown as an AlertDialog, so this polls until that dialog is the latest one
        // and visible.
        Host.waitFor(() -> Host.idle(100) && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The new account is confirmed by logging in through LoginComm with the new password.
        assertEquals("ok", logsIn(register, phone, "abc185"));

        // The send button is enabled by hand so it can be tapped again; the number is now
        // registered, so the already-registered toast is expected.
        register.findViewById(R.id.btn_send_code).setEnabled(true);
        register.findViewById(R.id.btn_send_code).performClick();
        Host.waitFor(() -> "该号码已注册, 请重新输入!".equals(Host.toast()));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSentCode() {
        String phone = Host.newPhone();
        StandIns.addAccount(phone, "123456");
        // Empty fields are used only to reach the login screen and its forgot link; the refusal is
        // ignored.
        LoginActivity login = login(main(), "", "");
        login.findViewById(R.id.tv_forget).performClick();
        ForgetPassActivity forget = Host.next(ForgetPassActivity.class);

        type(forget, R.id.edit_phone, phone);
        forget.findViewById(R.id.btn_send_code).performClick();
        Host.waitFor(() -> "验证码已发送".equals(Host.toast()));
        type(forget, R.id.edit_code, StandIns.codeFor(phone));
        type(forget, R.id.edit_pass, "newpass1");
        forget.findViewById(R.id.btn_register).performClick();
        Host.waitFor(() -> Host.idle(100) && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());

        // The reset is confirmed by logging in with the new password.
        assertEquals("ok", logsIn(forget, phone, "newpass1"));
    }

    @Test
    public void changePasswordChecksTheNewPairAndTheOldPassword() {
        String phone = Host.newPhone();
        HomeActivity home = Host.home(phone, "123456");
        // Tab 4 of home holds btn_wdp, which opens the password change screen.
        Host.tab(home, 4).findViewById(R.id.btn_wdp).performClick();
        UpdatePassActivity update = Host.next(UpdatePassActivity.class);
        TextView again = (TextView) update.findViewById(R.id.edit_pass2);

        type(update, R.id.edit_pass_old, "123456");
        type(update, R.id.edit_pass1, "abcdef");
        type(update, R.id.edit_pass2, "abcdeg");
        // A mismatched new pair keeps btn_next disabled; pressing Done on the second field shows
        // the mismatch toast instead.
        assertFalse(update.findViewById(R.id.btn_next).isEnabled());
        again.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("两次密码输入不一致", Host.toast());

        // With the pair now matching and a wrong old password, the request is sent and the
        // old-password refusal is awaited.
        type(update, R.id.edit_pass_old, "999999");
        type(update, R.id.edit_pass2, "abcdef");
        update.findViewById(R.id.btn_next).performClick();
        Host.waitFor(() -> Host.idle(100) && "旧输入密码错误, 请重新输入".equals(Host.toast()));

        type(update, R.id.edit_pass_old, "123456");
        update.findViewById(R.id.btn_next).performClick();
        Host.waitFor(() -> Host.idle(100) && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // On success the new password replaces userPass in the kept values and also works for
        // login.
        assertEquals("abcdef", SharedPrefrencesHelper.getString(update, "userPass"));
        assertEquals("ok", logsIn(update, phone, "abcdef"));

        Host.tab(home, 4).findViewById(R.id.btn_wdp).performClick();
        // A second screen with empty fields: pressing Done on the second field asks for a correct
        // old password.
        UpdatePassActivity second = Host.next(UpdatePassActivity.class);
        ((TextView) second.findViewById(R.id.edit_pass2)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("请填写正确的旧密码", Host.toast());
    }

    @Test
    public void logOutClearsTheAccountQuitsThePlayerAndOpensMain() {
        HomeActivity home = Host.home(Host.newPhone(), "123456");
        // tv_exit asks first; pressing the dialog's positive button performs the logout.
        Host.tab(home, 4).findViewById(R.id.tv_exit).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleFor(100);

        // Logout must clear the flag, the token and the saved password, drop the player held by
        // AppCache, open MainActivity and finish home.
        assertFalse(SharedPrefrencesHelper.getBoolean(home, "islogin"));
        assertTrue(SharedPrefrencesHelper.getString(home, "token").isEmpty());
        assertTrue(SharedPrefrencesHelper.getString(home, "userPass").isEmpty());
        assertNull(AppCache.getPlayService());
        Host.next(MainActivity.class);
        assertTrue(home.isFinishing());
    }
}
