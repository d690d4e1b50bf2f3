/*
 * Drives the device tab and the robot flows under Robolectric as a user would. Host logs a fresh
 * account in and reaches HomeActivity, and tab 0 gives the device page. StandIns seeds or reads
 * backend state such as accounts and bound machines. Binding goes from the device page's imb_set
 * to BindDeviceActvitiy, and a successful bind starts DeviceConnActivity, whose Wi-Fi form relies
 * on the WifiManager shadow state that onHotspot sets. The push-server client sits in a static
 * field of GetIntentUtil, so it is disconnected and cleared before every test. Answers that come
 * on other threads are awaited with Host.waitFor, and fixed delays are run with Host.idleFor.
 */
package com.sytelor.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sytelor.robot.activity.BindDeviceActvitiy;
import com.sytelor.robot.activity.DeviceConnActivity;
import com.sytelor.robot.activity.HomeActivity;
import com.sytelor.robot.fragment.VoiceInstructionsFm;
import com.sytelor.robot.util.GetIntentUtil;
import com.sytelor.robot.util.SharedPrefrencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.StandIns;
import top.cuihp.serverlibrary.client.MinaClient;

/** Robot status, bind robot, robot Wi-Fi setup, voice instructions, Wi-Fi settings. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * Broadcast action that a test sends to the device tab to report robot status, and that a
     * finished Wi-Fi setup is expected to send last.
     */
    private static final String UPDATE = "administrator.myapplication.sample.update";

    /** The push-server client is a static singleton: a fresh phone has none. */
    @Before
    public void forgetPushClient() throws Exception {
        // The field is private and static, so it is reached by reflection and read with a null
        // receiver.
        Field field = GetIntentUtil.class.getDeclaredField("minaClient");
        field.setAccessible(true);
        MinaClient old = (MinaClient) field.get(null);
        if (old != null) {
            // A client left by an earlier test is disconnected first, so its connection does not
            // outlive the test that made it.
            old.disConnect();
        }
        // With the field null, each test starts with no client, whatever order JUnit runs the
        // tests in.
        field.set(null, null);
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, or
     * NullPointerException if the id is absent under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The main looper runs 50 ms after the tap, so handlers the click posts have run before the
     * caller asserts.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        Host.idleFor(50);
    }

    /** The phone on the robot's hotspot: Wi-Fi on, two networks seen, the hotspot's DHCP server (the robot) at 127.0.0.1. */
    private static void onHotspot(Application app) throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        List<ScanResult> results = new ArrayList<>();
        // Each ScanResult carries only an SSID; home-5g then office is the order that
        // wifiSetupSendsCredentialsAndChecksBack expects at spinner positions 0 and 1.
        for (String ssid : new String[]{"home-5g", "office"}) {
            ScanResult result = ScanResult.class.getConstructor().newInstance();
            result.SSID = ssid;
            results.add(result);
        }
        shadowOf(wifi).setScanResults(results);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.serverAddress = 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /** Device tab -> imb_set -> BindDeviceActvitiy, code typed and bind tapped. */
    private static BindDeviceActvitiy bind(HomeActivity home, String code) {
        // imb_set lives on the device page, so tab 0 is shown first; the 50 ms idle in click lets
        // the start intent queue before Host.next takes it.
        click(Host.tab(home, 0), R.id.imb_set);
        BindDeviceActvitiy bind = Host.next(BindDeviceActvitiy.class);
        ((EditText) bind.findViewById(R.id.edit_code)).setText(code);
        // The bind answer comes on another thread, so callers wait for its effect instead of
        // reading it on return.
        click(bind.getWindow().getDecorView(), R.id.btn_bind);
        return bind;
    }

    /** Logged in, a new robot bound through the app, on its hotspot: DeviceConnActivity. */
    private static DeviceConnActivity conn() throws Exception {
        // The robot id is R plus the new phone number, so each call binds a robot that no account
        // owns yet.
        String phone = Host.newPhone();
        HomeActivity home = Host.home(phone, "123456");
        onHotspot(home.getApplication());
        bind(home, "R" + phone);
        // The bind succeeds asynchronously; waiting for a started activity keeps Host.next from
        // failing on a null intent.
        Host.waitFor(() -> shadowOf(home.getApplication()).peekNextStartedActivity() != null);
        return Host.next(DeviceConnActivity.class);
    }

    @Test
    public void deviceTabShowsRobotStatusAndToggles() {
        String phone = Host.newPhone();
        StandIns.addAccount(phone, "123456");
        // Binding through StandIns before Host.home means the device tab finds a bound robot from
        // its first load; 200 is the code bindMachine returns on success here.
        assertEquals("200", StandIns.bindMachine(phone, "R" + phone));
        HomeActivity home = Host.home(phone, "123456");
        View page = Host.tab(home, 0);
        ImageView img = (ImageView) page.findViewById(R.id.img_error);

        // The status text comes from the push connection on another thread, so waitFor polls
        // instead of idling a fixed time.
        Host.waitFor(() -> "已成功连接网络".equals(text(page, R.id.tv_close)));
        assertEquals(R.mipmap.icon_correct_wifi, shadowOf(img.getDrawable()).getCreatedFromResId());

        // isPlay is set true first, so the assertion after closeAll shows the close reset it and
        // not that it was never set.
        SharedPrefrencesHelper.putBoolean(home, "isPlay", true);
        StandIns.closeAll();
        Host.waitFor(() -> "连接已关闭，请重新建立连接".equals(text(page, R.id.tv_close)));
        assertFalse(SharedPrefrencesHelper.getBoolean(home, "isPlay"));

        // A status message with code 200 brings the tab back to the connected text; the broadcast
        // is delivered through the main looper, hence the idle.
        home.sendBroadcast(new Intent(UPDATE).putExtra("message", "{\"code\":\"200\"}"));
        Host.idleFor(50);
        assertEquals("已成功连接网络", text(page, R.id.tv_close));

        click(page, R.id.tbn_change);
        assertEquals("夜间模式", Host.toast());
        click(page, R.id.tbn_change);
        assertEquals("白天模式", Host.toast());
    }

    @Test
    public void bindingARobotLeadsToWifiSetup() {
        String phone = Host.newPhone();
        HomeActivity home = Host.home(phone, "123456");
        // No StandIns.bindMachine here: the app's bind button makes the binding, and boundMachine
        // confirms the backend recorded it.
        bind(home, "R" + phone);
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still read it.
        Host.waitFor(() -> shadowOf(home.getApplication()).peekNextStartedActivity() != null);

        assertEquals(DeviceConnActivity.class.getName(),
                shadowOf(home.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("R" + phone, StandIns.boundMachine(phone));
    }

    @Test
    public void bindingARobotOfAnotherAccountIsRefused() {
        String other = Host.newPhone();
        StandIns.addAccount(other, "123456");
        StandIns.bindMachine(other, "R" + other);
        // Host.home adds this new phone as an account, so the robot belongs only to the other
        // phone.
        HomeActivity home = Host.home(Host.newPhone(), "123456");

        BindDeviceActvitiy bind = bind(home, "R" + other);
        Host.waitFor(() -> "该设备已被其他账号绑定".equals(Host.toast()));
        // The refused bind keeps BindDeviceActvitiy open for another code.
        assertFalse(bind.isFinishing());
    }

    @Test
    public void wifiSetupSendsCredentialsAndChecksBack() throws Exception {
        DeviceConnActivity conn = conn();
        View root = conn.getWindow().getDecorView();
        // The form is used only after the activity reports the hotspot link; both scan results
        // fill the spinner, office second.
        Host.waitFor(() -> "成功建立热点连接，等待数据发送".equals(text(root, R.id.tv_result)));
        Spinner spinner = (Spinner) conn.findViewById(R.id.spinner_wifi);
        assertEquals(2, spinner.getCount());
        assertEquals("office", ((TextView) spinner.getAdapter().getView(1, null, spinner)).getText().toString());

        // With the password empty, the tap gives only a toast.
        click(root, R.id.btn_wifi);
        assertEquals("wifi密码不能为空", Host.toast());

        ((EditText) conn.findViewById(R.id.edit_pass)).setText("secret12");
        click(root, R.id.btn_wifi);
        Host.waitFor(() -> "设备开启验证wifi是否正确，请耐心等待...".equals(text(root, R.id.tv_result)));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Host.texts(dialog).contains("正在绑定，请耐心等待..."));

        // idleFor advances the clock 15 s so posted delays fire; waitFor then polls until the
        // activity finishes.
        Host.idleFor(15000);
        Host.waitFor(conn::isFinishing);
        // A finished setup leaves isPlay true, and its last broadcast is UPDATE, the action the
        // device tab reacts to.
        assertTrue(SharedPrefrencesHelper.getBoolean(conn, "isPlay"));
        List<Intent> sent = shadowOf(conn.getApplication()).getBroadcastIntents();
        assertEquals(UPDATE, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void wifiSetupIsNotTakenAsDoneWhileThePushServerHasTheRobotOffline() throws Exception {
        HomeActivity home = Host.home(Host.newPhone(), "123456"); // no robot of this account is online
        onHotspot(home.getApplication());
        // Built directly instead of through a bind, so the account has no robot.
        DeviceConnActivity conn = Robolectric.buildActivity(DeviceConnActivity.class).setup().get();
        View root = conn.getWindow().getDecorView();
        Host.waitFor(() -> "成功建立热点连接，等待数据发送".equals(text(root, R.id.tv_result)));
        ((EditText) conn.findViewById(R.id.edit_pass)).setText("secret12");
        click(root, R.id.btn_wifi);
        Host.waitFor(() -> "设备开启验证wifi是否正确，请耐心等待...".equals(text(root, R.id.tv_result)));

        Host.idleFor(15000);
        // A log line under tag --Main-- starting with connReceived: marks that the push server's
        // answer was handled; only then does the not-finishing check mean anything.
        Host.waitFor(() -> ShadowLog.getLogsForTag("--Main--").stream().anyMatch(l -> l.msg.startsWith("connReceived:")));
        assertFalse(conn.isFinishing());
    }

    @Test
    public void pushEventsAfterTheDeviceTabIsDestroyedAreLeftAlone() {
        String phone = Host.newPhone();
        StandIns.addAccount(phone, "123456");
        StandIns.bindMachine(phone, "R" + phone);
        View page = Host.tab(Host.home(phone, "123456"), 0);
        Host.waitFor(() -> "已成功连接网络".equals(text(page, R.id.tv_close)));
        // A second HomeActivity is built through a controller so that its teardown can be driven
        // step by step.
        ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class).setup();

        again.pause().stop().destroy(); // the push client's listener was the destroyed tab's
        StandIns.closeAll();
        // mSession turning null shows the client saw the close; settle then runs the looper half a
        // second so any event reaching the destroyed tab runs, and the test fails only if it
        // throws.
        Host.waitFor(() -> ReflectionHelpers.getField(GetIntentUtil.getClientInstance(), "mSession") == null);
        Host.settle();
    }

    @Test
    public void wifiSetupWithAShortPasswordIsRefused() throws Exception {
        DeviceConnActivity conn = conn();
        View root = conn.getWindow().getDecorView();
        Host.waitFor(() -> "成功建立热点连接，等待数据发送".equals(text(root, R.id.tv_result)));
        ((EditText) conn.findViewById(R.id.edit_pass)).setText("secret1");
        click(root, R.id.btn_wifi);
        Host.waitFor(() -> "设备验证wifi不正确，请重新建立连接".equals(text(root, R.id.tv_result)));
        assertFalse(root.findViewById(R.id.btn_wifi).isEnabled());

        // After 1.5 s a second, longer message replaces the first, both as a toast and in
        // tv_result.
        Host.idleFor(1500);
        assertEquals("设备验证wifi不正确，请重新设置建立连接", Host.toast());
        assertEquals("设备验证wifi不正确，请重新设置建立连接", text(root, R.id.tv_result));
    }

    @Test
    public void voiceInstructionsListSixAndToastATitle() {
        HomeActivity home = Host.home(Host.newPhone(), "123456");
        click(Host.tab(home, 0), R.id.btn_voice_instructions);
        // 500 ms lets the fragment transaction commit and add the fragment to the back stack.
        Host.idleFor(500);

        VoiceInstructionsFm fm = (VoiceInstructionsFm) home.getSupportFragmentManager()
                .findFragmentByTag("VoiceInstructionsFm");
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        RecyclerView rv = fm.getRecyclerView();
        // Robolectric lays nothing out by itself; an exact 1080 × 1920 measure and layout make the
        // RecyclerView create a view per row that fits, and six children means all six rows fit.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals(6, rv.getChildCount());

        // Position 1 is the second row; tapping it toasts that row's title.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("播放控制", Host.toast());
    }

    @Test
    public void tvSetOpensWifiSettings() {
        HomeActivity home = Host.home(Host.newPhone(), "123456");
        // tv_set starts the system Wi-Fi settings screen, and getNextStartedActivity reads that
        // intent's action.
        click(Host.tab(home, 0), R.id.tv_set);
        assertEquals(Settings.ACTION_WIFI_SETTINGS,
                shadowOf(home.getApplication()).getNextStartedActivity().getAction());
    }
}
