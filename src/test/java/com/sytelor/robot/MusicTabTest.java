/*
 * Exercises the Music tab of HomeActivity under Robolectric: song sheets created and deleted from
 * the tab's list, a sheet's songs, collected songs, and the liked and recent pages. Each test logs
 * in through Host.home on a new phone and drives the UI with taps and long presses. It then checks
 * the backend directly by posting to the API with the token the app stored. The helpers follow one
 * flow: newSheet and delete open a dialog and press its button, page finds a pushed fragment's
 * view by tag, and item lays out that page's RecyclerView so its view holders exist. Song files
 * registered with ShadowMediaPlayer through media let the play service start on them.
 */
package com.sytelor.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelor.robot.activity.HomeActivity;
import com.sytelor.robot.application.AppCache;
import com.sytelor.robot.databean.SongSheet;
import com.sytelor.robot.util.SharedPrefrencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Song sheets, sheet songs, collection, liked and recent pages (the Music tab). */
@RunWith(RobolectricTestRunner.class)
public class MusicTabTest {
    /**
     * Base of every backend call; post appends the endpoint name to it, e.g. "addSheetMusic.spr".
     */
    private static final String API = "http://robot-api.example:8888/toysMachine/muc/";

    /** Posts to the backend API with the logged-in token, as the Content tab does; the answer. */
    private static String post(HomeActivity home, String endpoint, String... params) {
        // The token comes from the shared preferences the login wrote, so each request acts as the
        // logged-in user, just as the app's own requests do.
        FormBody.Builder form = new FormBody.Builder().add("token", SharedPrefrencesHelper.getString(home, "token"));
        // Params are read as name/value pairs; a trailing name without a value is skipped because
        // i + 1 must stay below the length, so ("sid", "7", "mid") adds only sid=7.
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(API + endpoint).post(form.build()).build();
        // The call is synchronous on the test thread, and try-with-resources closes the response
        // after its body has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            // Rethrown unchecked so callers, including the lambdas passed to Host.waitFor, need no
            // throws clause.
            throw new UncheckedIOException(e);
        }
    }

    /** The host's part of playing: Robolectric's MediaPlayer knows the backend's song file. */
    private static void media(long id) {
        // ShadowMediaPlayer only accepts data sources it has media info for, so each song the test
        // plays is registered first: 1000 ms long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "http://robot-service.example:8888/toysMachine/file/" + id + ".mp3"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static String playing() {
        // Throws NullPointerException when the service holds no playing song.
        return AppCache.getPlayService().getPlayingMusic().getTitle();
    }

    /**
     * Asks the adapter for a fresh row (convertView null), so the row reflects the adapter's
     * current data without any layout pass.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static void tap(ListView list, int position) {
        // Position doubles as the row id; the 500 ms idle lets posted work such as dialogs and
        // fragment transactions run before the caller looks.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Host.idleFor(500);
    }

    /**
     * Depth-first search that returns the first view, the start view included, that is an instance
     * of type, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof check in the loop condition ends the descent at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The add row's "新建歌单" dialog, a name typed and stored. */
    private static void newSheet(ListView list, String name) {
        // Row 0 of the tab's list is the add row, and tapping it opens the new-sheet dialog.
        tap(list, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks that the latest dialog is the new-sheet one before typing into its first
        // EditText.
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("新建歌单"));
        find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleFor(100);
    }

    /** Long press on a row, then the delete sheet's button (its text checked). */
    private static void delete(View row, String button) {
        // The long press opens a bottom sheet; the text of its delete button differs per page, so
        // checking it shows that the right sheet opened.
        row.performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView del = (TextView) sheet.findViewById(R.id.button_del);
        assertEquals(button, del.getText().toString());
        del.performClick();
        Host.idleFor(100);
    }

    /** The sub-page pushed last under this tag. */
    private static View page(HomeActivity home, String tag) {
        // The 500 ms idle lets the fragment transaction commit; findFragmentByTag returns null
        // before that.
        Host.idleFor(500);
        return home.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** A row of the page's list, laid out. */
    private static View item(View page, int position) {
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.recycle_view);
        // A RecyclerView binds view holders only when laid out; at 1080x1920 the first rows get
        // one, while findViewHolderForAdapterPosition returns null for positions not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void sheetsRefusedForAStaleLoginAreToldNotCrashed() {
        // The toast "加载失败" has to appear once the second activity's sheet request is refused.
        HomeActivity home = Host.home(Host.newPhone(), "123456");
        // The stored token is overwritten after login, so the next HomeActivity sends "stale" with
        // its requests.
        SharedPrefrencesHelper.putString(home, "token", "stale");
        Robolectric.buildActivity(HomeActivity.class).setup(); // its Music tabs ask for the sheets again
        Host.waitFor(() -> "加载失败".equals(Host.toast()));
    }

    @Test
    public void sheetsAreCreatedListedAndDeleted() {
        HomeActivity home = Host.home(Host.newPhone(), "123456");
        ListView list = (ListView) Host.tab(home, 2).findViewById(R.id.list_view);
        // With no sheets the list holds only the add row, whose count text reads 0.
        assertEquals("已创建0个", row(list, 0, R.id.tv_music_ccount));

        // An empty name goes first; since the list later holds two rows (the add row and one
        // sheet), the empty name created nothing.
        newSheet(list, "");
        newSheet(list, "儿歌");
        Host.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("已创建1个", row(list, 0, R.id.tv_music_ccount));
        assertEquals("1. 儿歌", row(list, 1, R.id.tv_sheet_name));

        // The same name a second time has to be refused with the toast "歌单名重复".
        newSheet(list, "儿歌");
        Host.waitFor(() -> "歌单名重复".equals(Host.toast()));

        // The listener is called directly with a null view for position 1, the sheet just made.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        assertEquals("歌单: 儿歌", ((TextView) sheet.findViewById(R.id.text_title)).getText().toString());
        sheet.findViewById(R.id.button_del).performClick();
        // Once the sheet is deleted, only the add row remains.
        Host.waitFor(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void sheetSongsAreListedPagedPlayedAndDeleted() {
        HomeActivity home = Host.home(Host.newPhone(), "123456");
        ListView list = (ListView) Host.tab(home, 2).findViewById(R.id.list_view);
        newSheet(list, "儿歌");
        newSheet(list, "空");
        // Three rows are expected: the add row and two sheets.
        Host.waitFor(() -> list.getAdapter().getCount() == 3);
        // Row 1 is the sheet "儿歌", as its page title shows below; its Id is what the API calls
        // take as sid.
        String sid = ((SongSheet) list.getItemAtPosition(1)).Id;
        // Eleven songs, mid 1 to 11, are added through the API rather than the UI, so the page
        // must show "共11首".
        for (int mid = 1; mid <= 11; mid++) {
            post(home, "addSheetMusic.spr", "sid", sid, "mid", String.valueOf(mid));
        }
        // Only songs 1 and 2 are played below, so only their files are registered.
        media(1);
        media(2);

        tap(list, 1);
        View page = page(home, "SongSheetListFm");
        assertEquals("儿歌", text(page, R.id.tv_bar_title));
        Host.waitFor(() -> "共11首".equals(text(page, R.id.tv_size)));
        // tv_no stays hidden while the sheet has songs; the empty sheet at the end checks the
        // opposite.
        assertEquals(View.GONE, page.findViewById(R.id.tv_no).getVisibility());
        assertEquals("1. 小星星", ((TextView) item(page, 0)).getText().toString());

        // tv_player has to start the first song of the list.
        page.findViewById(R.id.tv_player).performClick();
        assertEquals("小星星", playing());
        item(page, 1).performClick();
        assertEquals("两只老虎", playing());

        // Deleting row 0 updates the count and moves "两只老虎" up; the backend is then polled, since
        // the UI changes before the request is known to be done.
        delete(item(page, 0), "删除");
        assertEquals("共10首", text(page, R.id.tv_size));
        assertEquals("1. 两只老虎", ((TextView) item(page, 0)).getText().toString());
        Host.waitFor(() -> !post(home, "sheetMusicList.spr", "sid", sid, "start", "0").contains("小星星"));

        // Back pops the sheet page; the log is cleared so that only the empty page's log lines are
        // counted.
        home.onBackPressed();
        Host.idleFor(500);
        ShadowLog.clear();
        // Row 2 is the sheet "空", which has no songs.
        tap(list, 2);
        View empty = page(home, "SongSheetListFm");
        // the page logs its sid, then the answer: nothing else shows that the empty answer came
        Host.waitFor(() -> ShadowLog.getLogsForTag("SongSheetListFm").size() >= 2);
        assertEquals("空", text(empty, R.id.tv_bar_title));
        assertEquals("共0首", text(empty, R.id.tv_size));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_no).getVisibility());
    }

    @Test
    public void collectedSongsAreListedPlayedAndRemoved() {
        HomeActivity home = Host.home(Host.newPhone(), "123456");
        // Songs 3 and 4 are collected through the API before the page opens; only song 4's file is
        // registered, since only the second row is played.
        post(home, "collectMusic.spr", "mid", "3");
        post(home, "collectMusic.spr", "mid", "4");
        media(4);

        Host.tab(home, 2).findViewById(R.id.tv_collection).performClick();
        View page = page(home, "CollectionSongFm");
        Host.waitFor(() -> "共2首".equals(text(page, R.id.tv_size)));
        assertEquals("1. 世上只有妈妈好", ((TextView) item(page, 0)).getText().toString());

        item(page, 1).performClick();
        assertEquals("小燕子", playing());
        // Starting the song must leave no log lines under the PlayService tag.
        assertTrue(ShadowLog.getLogsForTag("PlayService").isEmpty());

        // On this page the delete button's text is "从收藏列表中移除", not "删除".
        delete(item(page, 0), "从收藏列表中移除");
        assertEquals("共1首", text(page, R.id.tv_size));
        // The backend is polled until the removed song is gone, and the other collected song must
        // still be listed.
        Host.waitFor(() -> !post(home, "collectMusicList.spr", "start", "0").contains("世上只有妈妈好"));
        assertTrue(post(home, "collectMusicList.spr", "start", "0").contains("小燕子"));
    }

    @Test
    public void likedAndRecentPagesShow() {
        HomeActivity home = Host.home(Host.newPhone(), "123456");
        // Tab index 2 is the Music tab, as in the other tests.
        View music = Host.tab(home, 2);

        music.findViewById(R.id.tv_like_music).performClick();
        Host.idleFor(500);
        View like = home.getSupportFragmentManager().findFragmentByTag("LikeMusicFm").getView();
        assertEquals("喜欢的歌", text(like, R.id.tv_bar_title));
        // The first ImageButton in the page's action bar is pressed; the page must pop, leaving no
        // back stack entry.
        find(like.findViewById(R.id.action_bar), ImageButton.class).performClick();
        Host.idleFor(500);
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());

        music.findViewById(R.id.tv_hository).performClick();
        View recent = page(home, "LatelyPlayFm");
        assertEquals("最近播放", text(recent, R.id.tv_bar_title));
        // The recent page must hold two rows.
        assertEquals(2, ((RecyclerView) recent.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        item(recent, 1).performClick();
        // A row tap toasts "最新听过的故事", and the menu item with id 0 then toasts "清空".
        assertEquals("最新听过的故事", Host.toast());
        ((Toolbar) recent.findViewById(R.id.action_bar)).getMenu().performIdentifierAction(0, 0);
        assertEquals("清空", Host.toast());
    }
}
