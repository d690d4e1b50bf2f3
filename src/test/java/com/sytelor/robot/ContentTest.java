/*
 * Robolectric tests of the content tab: the home list's banner, menu and sections, album and song
 * lists opened both as activities and as fragments, paging, playing a song, adding a song to a
 * sheet, collecting, and search. The helpers find a RecyclerView by its recycleView id, force a
 * tall layout so rows lower down are bound, read the texts it shows, and tap a row the way a
 * finger would by clicking the nearest ancestor that has a click listener. Replies arrive
 * asynchronously, so most steps poll with Host.waitFor or idle with Host.idleFor before asserting.
 */
package com.sytelor.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelor.robot.activity.HomeActivity;
import com.sytelor.robot.activity.SearchMusicActivity;
import com.sytelor.robot.activity.TypeAlbumActivity;
import com.sytelor.robot.activity.TypeAlbumMusiclistActivity;
import com.sytelor.robot.application.AppCache;
import com.sytelor.robot.model.Music;
import com.sytelor.robot.util.SharedPrefrencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Content home, type albums (activities), type albums (fragments), play, add / collect, search. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    /**
     * Media for this path is registered with ShadowMediaPlayer, with a 1000 ms duration, right
     * before a song is tapped, so the player can prepare it.
     */
    private static final String SONG_URL = "http://robot-service.example:8888/toysMachine/file/1.mp3";

    /** The list laid out tall enough to show every row; the texts it shows. */
    private static List<String> shown(RecyclerView rv) {
        // A fixed 8000px height makes the list lay out and bind rows far beyond one screen, so
        // later texts are in the view tree when Host.texts reads it.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return Host.texts(rv);
    }

    private static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.recycleView);
    }

    private static RecyclerView list(Activity activity) {
        return list(activity.getWindow().getDecorView());
    }

    /** The n-th (from 0) TextView showing text. */
    private static TextView find(View view, String text, int[] n) {
        // n counts down only on matches, in depth-first order: n={1} passes over the first match
        // and returns the second.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && n[0]-- == 0) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text, n);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row around the n-th text, as a finger would. */
    private static void tap(RecyclerView rv, String text, int n) {
        shown(rv);
        View view = find(rv, text, new int[]{n});
        // A label usually has no click listener of its own, so this climbs to the first ancestor
        // that has one, which is the row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.idleFor(500);
    }

    private static void scrollToEnd(RecyclerView rv) {
        // A 600px high layout leaves later rows off screen, so scrolling to the last item really
        // scrolls, which is what the tests rely on to load the next page.
        rv.layout(0, 0, 1080, 600);
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        Host.idleFor(3000);
    }

    private static void waitShown(RecyclerView rv, String text) {
        Host.waitFor(() -> shown(rv).contains(text));
    }

    private static RecyclerView content(HomeActivity home) {
        RecyclerView rv = list(Host.tab(home, 1));
        // Waiting for the label to appear twice, not just once, makes sure the sections have
        // loaded as well as the menu.
        Host.waitFor(() -> Collections.frequency(shown(rv), "国学") == 2); // menu and section
        return rv;
    }

    private static View top(HomeActivity home, String tag) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that is being removed can still be found by its tag, so it is counted as gone
        // here.
        return fragment == null || fragment.isRemoving() ? null : fragment.getView();
    }

    private static void navigateUp(View page) {
        // The up arrow is an ImageButton child of the toolbar, so clicking each ImageButton
        // navigates up.
        ViewGroup toolbar = (ViewGroup) page.findViewById(R.id.toobar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        Host.idleFor(500);
    }

    @Test
    public void contentHomeShowsBannerMenuAndSections() {
        RecyclerView rv = content(Host.home(Host.newPhone(), "123456"));
        List<String> texts = shown(rv);

        // Row 0 is the banner, recognised by its image view.
        assertNotNull(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_item));
        // The first 16 texts in layout order: the header and its more link, four menu labels, then
        // the first section's title, more link, six album names, and the next section's title and
        // more link.
        assertEquals(Arrays.asList("内容分类", "更多", "儿歌", "故事", "国学", "英语", "儿歌", "更多", "经典儿歌", "英文儿歌",
                "动物儿歌", "睡前摇篮曲", "拍手歌谣", "节日儿歌", "故事", "更多"), texts.subList(0, 16));
        // Five more links: one for the header and one for each of the four sections.
        assertEquals(5, Collections.frequency(texts, "更多"));
        assertEquals(Arrays.asList("英语", "更多"), texts.subList(texts.size() - 2, texts.size())); // no albums yet
        View first = find(rv, "经典儿歌", new int[]{0});
        View third = find(rv, "动物儿歌", new int[]{0});
        View fourth = find(rv, "睡前摇篮曲", new int[]{0});
        // Albums sit in a grid of three columns: the first and third share a row with the third to
        // the right, and the fourth starts the next row under the first.
        assertEquals(top(first), top(third));
        assertTrue(left(third) > left(first));
        assertEquals(left(first), left(fourth));
        assertTrue(top(fourth) > top(first));
    }

    /**
     * Measures the cell that holds the label, since a TextView's own position is relative to that
     * cell.
     */
    private static int top(View view) {
        return ((View) view.getParent()).getTop();
    }

    private static int left(View view) {
        return ((View) view.getParent()).getLeft();
    }

    @Test
    public void typeMenuOpensPagedAlbumsThenPagedSongsAndPlays() {
        HomeActivity home = Host.home(Host.newPhone(), "123456");
        tap(content(home), "儿歌", 0);
        TypeAlbumActivity albums = Host.next(TypeAlbumActivity.class);
        RecyclerView rv = list(albums);
        waitShown(rv, "经典儿歌");
        // Two scrolls to the end: the first grows the list from 11 to 13 items, and the second
        // shows the loading_no row.
        assertEquals(11, rv.getAdapter().getItemCount());
        scrollToEnd(rv);
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 13);
        scrollToEnd(rv);
        waitShown(rv, albums.getString(R.string.loading_no));

        tap(rv, "经典儿歌", 0);
        TypeAlbumMusiclistActivity songs = Host.next(TypeAlbumMusiclistActivity.class);
        RecyclerView srv = list(songs);
        waitShown(srv, "卖报歌");
        scrollToEnd(srv);
        waitShown(srv, "采蘑菇的小姑娘");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG_URL), new ShadowMediaPlayer.MediaInfo(1000, 0));
        tap(srv, "小星星", 0);
        assertEquals("小星星", AppCache.getPlayService().getPlayingMusic().getTitle());
    }

    @Test
    public void sectionMoreOpensAlbumFragmentsAndBackReturns() {
        HomeActivity home = Host.home(Host.newPhone(), "123456");
        // n=1 selects the second more link, which belongs to the first section; the first belongs
        // to the header.
        tap(content(home), "更多", 1);
        View page = top(home, "MusicAlbumFragment");
        RecyclerView rv = list(page);
        waitShown(rv, "经典儿歌");
        Host.stopAtBottomTwice(rv); // one request for the second page, not two
        waitShown(rv, "童谣精选");
        // Settling before counting means an extra page load would already have shown up in the
        // count.
        Host.settle();
        assertEquals(13, rv.getAdapter().getItemCount()); // 12 albums and the status row

        tap(rv, "经典儿歌", 0);
        View songs = top(home, "TypeAlbumMusiclistFragment");
        waitShown(list(songs), "卖报歌");
        // Up in the song fragment removes only that fragment; tv_back then removes the album
        // fragment.
        navigateUp(songs);
        assertNull(top(home, "TypeAlbumMusiclistFragment"));
        page.findViewById(R.id.tv_back).performClick();
        Host.idleFor(500);
        assertNull(top(home, "MusicAlbumFragment"));
    }

    private static RecyclerView gridSongs(HomeActivity home) {
        // Tapping an album name on the content home opens its songs as a fragment, not as an
        // activity.
        tap(content(home), "经典儿歌", 0);
        RecyclerView rv = list(top(home, "TypeAlbumMusiclistFragment"));
        waitShown(rv, "小星星");
        return rv;
    }

    @Test
    public void gridSongTapPlaysIt() {
        HomeActivity home = Host.home(Host.newPhone(), "123456");
        RecyclerView rv = gridSongs(home);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG_URL), new ShadowMediaPlayer.MediaInfo(1000, 0));

        tap(rv, "小星星", 0);

        Music playing = AppCache.getPlayService().getPlayingMusic();
        assertEquals("小星星", playing.getTitle());
        assertEquals(SONG_URL, playing.getPath());
        assertEquals("正在播放：小星星", Host.toast());
    }

    /** Taps the song's "more"; the sheets the dialog lists. */
    private static ListView more(HomeActivity home, RecyclerView rv) {
        shown(rv);
        // img_del on the first song row opens a dialog fragment tagged add in the song fragment's
        // child manager; the sheet list is read from that dialog.
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.img_del).performClick();
        Host.idleFor(500);
        Fragment songs = home.getSupportFragmentManager().findFragmentByTag("TypeAlbumMusiclistFragment");
        DialogFragment dialog = (DialogFragment) songs.getChildFragmentManager().findFragmentByTag("add");
        return (ListView) dialog.getDialog().findViewById(R.id.listView);
    }

    private static void addToFirstSheet(ListView sheets) {
        // Passes a freshly built row view, as a tap on the list would; position 0 is the first
        // sheet.
        sheets.performItemClick(sheets.getAdapter().getView(0, null, sheets), 0, 0);
    }

    /**
     * tv_like sits next to the list in the dialog's layout, so it is found through the list's
     * parent.
     */
    private static void collect(ListView sheets) {
        ((View) sheets.getParent()).findViewById(R.id.tv_like).performClick();
    }

    private static void expectToast(String text) {
        Host.waitFor(() -> text.equals(Host.toast()));
    }

    @Test
    public void songMoreAddsToSheetAndCollects() throws Exception {
        HomeActivity home = Host.home(Host.newPhone(), "123456");
        String token = SharedPrefrencesHelper.getString(home, "token");
        // Creates a sheet for this user directly with the kept token, so the dialog has a sheet to
        // offer.
        new OkHttpClient().newCall(new Request.Builder().url("http://robot.example:8888/toysMachine/muc/addSheet.spr")
                .post(new FormBody.Builder().add("token", token).add("name", "睡前听").build()).build()).execute().close();
        RecyclerView rv = gridSongs(home);
        long until = System.currentTimeMillis() + 500; // the sheet list's answer too
        Host.waitFor(() -> System.currentTimeMillis() > until);

        ListView sheets = more(home, rv);
        assertEquals("睡前听", ((TextView) sheets.getAdapter().getView(0, null, sheets)).getText().toString());
        addToFirstSheet(sheets);
        expectToast("已成功添加睡前听到歌单");
        // Adding the same song a second time is refused, and collecting twice first collects and
        // then uncollects.
        addToFirstSheet(more(home, rv));
        expectToast("不能重复添加");
        collect(more(home, rv));
        expectToast("收藏成功");
        collect(more(home, rv));
        expectToast("取消收藏成功");
    }

    @Test
    public void collectingLoggedOutAsksToLogIn() {
        HomeActivity home = Host.home(Host.newPhone(), "123456");
        RecyclerView rv = gridSongs(home);
        // Only the kept login flag is cleared, and the toast shows that the collect action reads
        // that flag.
        SharedPrefrencesHelper.putBoolean(home, "islogin", false);

        collect(more(home, rv));

        assertEquals("请先登录", Host.toast());
    }

    private static SearchMusicActivity search(String keyword) {
        HomeActivity home = Host.home(Host.newPhone(), "123456");
        Host.tab(home, 1).findViewById(R.id.fl_search).performClick();
        // setQuery with submit true runs the search at once, as pressing search would.
        SearchMusicActivity search = Host.next(SearchMusicActivity.class);
        ((SearchView) search.findViewById(R.id.action_search)).setQuery(keyword, true);
        return search;
    }

    @Test
    public void searchListsMatchingSongs() {
        SearchMusicActivity search = search("Rainbow");
        RecyclerView rv = list(search);
        waitShown(rv, "Rainbow Road");
        // A result row shows both the title and the artist.
        assertTrue(shown(rv).contains("Luna Lee"));
    }

    @Test
    public void searchWithoutMatchShowsNoMoreRow() {
        SearchMusicActivity search = search("没有这首歌");
        // Even with no match, the list ends with the loading_no row instead of staying empty.
        waitShown(list(search), search.getString(R.string.loading_no));
    }
}
