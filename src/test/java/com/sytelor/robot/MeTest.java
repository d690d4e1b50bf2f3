/*
 * Exercises the me tab at index 4. meTab logs a new account in and stores the HomeActivity and the
 * MeFragment found among HomeFragment's child pages, and the later steps of each test rely on
 * those two fields. The rows of the tab show DialogFragments in MeFragment's child fragment
 * manager, found there by tag, and closeByNavigation dismisses them through their toolbar's
 * navigation button. Renaming, the notice switch, copying contacts and opinion feedback are
 * checked through views, toasts and the opinions StandIns records.
 */
package com.sytelor.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sytelor.robot.activity.HomeActivity;
import com.sytelor.robot.activity.UpdatePassActivity;
import com.sytelor.robot.fragment.AboutFm;
import com.sytelor.robot.fragment.BindAccountFm;
import com.sytelor.robot.fragment.DialogShowFragment;
import com.sytelor.robot.fragment.MeFragment;
import com.sytelor.robot.fragment.MyMessageFm;
import com.sytelor.robot.fragment.OpinionFeedbackFm;
import com.sytelor.robot.util.SharedPrefrencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** Profile, profile dialogs (changing the password and logging out are in AccountTest). */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * Set by meTab; null in a test until it calls meTab.
     */
    private HomeActivity home;
    private MeFragment me;

    /** Logged in from the app's start, the me tab shown. */
    private View meTab(String phone) {
        home = Host.home(phone, "123456");
        View page = Host.tab(home, 4);
        // The me page is found by type among HomeFragment's five children; if none is a
        // MeFragment, me stays null and open fails with NullPointerException.
        for (Fragment f : home.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .getFragments()) {
            if (f instanceof MeFragment) {
                me = (MeFragment) f;
            }
        }
        return page;
    }

    /** Taps a row of the me tab; the dialog it shows. */
    private DialogFragment open(View page, int row, String tag, Class<?> expected) {
        page.findViewById(row).performClick();
        // The dialog is shown through a fragment transaction, so the looper runs 100 ms before the
        // manager can find it by tag.
        Host.idleFor(100);
        DialogFragment dialog = (DialogFragment) me.getChildFragmentManager().findFragmentByTag(tag);
        // Compares exact classes, so a subclass would fail.
        assertEquals(expected, dialog.getClass());
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private void closeByNavigation(DialogFragment dialog) {
        Toolbar bar = (Toolbar) dialog.getView().findViewById(R.id.action_bar);
        // The navigation button is found as the Toolbar's ImageButton child, with no id, so every
        // ImageButton child gets clicked.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        Host.idleFor(100);
        // Not added means the dialog was dismissed and removed from MeFragment's manager.
        assertFalse(dialog.isAdded());
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private static void type(DialogFragment dialog, int id, String text) {
        ((EditText) dialog.getView().findViewById(id)).setText(text);
    }

    @Test
    public void profileShowsNicknameAndVersionRenamesTogglesAndOpensPasswordChange() {
        String phone = Host.newPhone();
        View page = meTab(phone);
        TextView name = (TextView) page.findViewById(R.id.tv_name);
        // The default nickname is a fixed prefix plus the phone from index 7 on: for 13012345678
        // that is 5678, the last four digits.
        assertEquals("小迪用户" + phone.substring(7), name.getText().toString());
        assertEquals("当前版本1.2.3", ((TextView) page.findViewById(R.id.tv_verson)).getText().toString());

        DialogFragment rename = open(page, R.id.img_head, "me", DialogShowFragment.class);
        assertEquals("修改昵称", text(rename, R.id.tv_dialog_title));
        type(rename, R.id.et_name, "小明");
        rename.getView().findViewById(R.id.btn_confirm).performClick();
        Host.idleFor(100);
        assertEquals("小明", name.getText().toString());
        assertFalse(rename.isAdded());

        SwitchCompat notice = (SwitchCompat) page.findViewById(R.id.switch_compat);
        boolean before = notice.isChecked();
        page.findViewById(R.id.tv_notice_msg).performClick();
        // Tapping the row, not the switch, flips the switch; two taps restore it, whatever state
        // it started in.
        assertEquals(!before, notice.isChecked());
        page.findViewById(R.id.tv_notice_msg).performClick();
        assertEquals(before, notice.isChecked());

        page.findViewById(R.id.btn_wdp).performClick();
        Host.next(UpdatePassActivity.class);
    }

    @Test
    public void renameRefusesEmptyText() {
        View page = meTab(Host.newPhone());
        String shown = ((TextView) page.findViewById(R.id.tv_name)).getText().toString();
        DialogFragment rename = open(page, R.id.img_head, "me", DialogShowFragment.class);
        // Only spaces, so the refusal shows blank text counts as empty.
        type(rename, R.id.et_name, "  ");
        rename.getView().findViewById(R.id.btn_confirm).performClick();
        Host.idleFor(100);

        assertEquals("内容不能为空", Host.toast());
        assertEquals(shown, ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        // The dialog stays open after the refusal.
        assertTrue(rename.getDialog().isShowing());
    }

    @Test
    public void rowsOpenMessageBindAndAboutWhichCopiesContacts() {
        View page = meTab(Host.newPhone());
        closeByNavigation(open(page, R.id.tv_message, "tag", MyMessageFm.class));
        closeByNavigation(open(page, R.id.tv_bind, "tag", BindAccountFm.class));

        DialogFragment about = open(page, R.id.tv_contact, "tag", AboutFm.class);
        ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each button's hint holds what it copies: after the tap the clipboard's first item equals
        // the hint and the dialog shows the copied notice.
        for (int id : new int[]{R.id.btn_phone, R.id.btn_mail}) {
            TextView button = (TextView) about.getView().findViewById(id);
            button.performClick();
            Host.idleFor(100);
            assertEquals(button.getHint().toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
            assertTrue(Host.texts(about.getDialog().getWindow().getDecorView()).contains("已复制到剪贴板"));
        }
        closeByNavigation(about);
    }

    @Test
    public void opinionIsSentWithTheTokenAndStored() {
        View page = meTab(Host.newPhone());
        DialogFragment opinion = open(page, R.id.tv_opinion, "tag", OpinionFeedbackFm.class);
        // A fresh number makes the text unique, so contains below matches only this test's opinion
        // and not one left by an earlier test.
        String content = "希望多些儿歌 " + Host.newPhone();
        type(opinion, R.id.et_opinion, content);
        opinion.getView().findViewById(R.id.btn_commit).performClick();
        Host.waitFor(() -> "提交成功".equals(Host.toast()));

        assertTrue(StandIns.opinions().contains(content));
        // The dismissal is checked only after another 100 ms of looper time.
        Host.idleFor(100);
        assertFalse(opinion.isAdded());
    }

    @Test
    public void opinionRefusesEmptyTextAndTellsOfRefusal() {
        View page = meTab(Host.newPhone());
        DialogFragment opinion = open(page, R.id.tv_opinion, "tag", OpinionFeedbackFm.class);
        // Empty text is refused at once with a toast, so no waitFor is needed.
        opinion.getView().findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入您的意见", Host.toast());

        // The backend does not accept this token, so the submission fails.
        SharedPrefrencesHelper.putString(home, "token", "expired");
        String content = "过期的令牌 " + Host.newPhone();
        type(opinion, R.id.et_opinion, content);
        opinion.getView().findViewById(R.id.btn_commit).performClick();
        Host.waitFor(() -> "提交失败".equals(Host.toast()));

        assertFalse(StandIns.opinions().contains(content));
        assertTrue(opinion.getDialog().isShowing());
        // After the failure the dialog stays and the commit button is enabled again for another
        // try.
        assertTrue(opinion.getView().findViewById(R.id.btn_commit).isEnabled());
        closeByNavigation(opinion);
    }
}
