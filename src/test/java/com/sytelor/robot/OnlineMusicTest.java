/*
 * Tests the online song list shown both in MusicDetailActivity and in MusicDetailFragment inside
 * HomeActivity, with paging and an end row. It also covers the options dialog a song opens (share,
 * add to play list, artist info, download), the artist page, the download to the music directory,
 * and TestTabActivity's tab strip and pager. newSongs builds the list that both hosts start with.
 * rows lays the RecyclerView out tall enough that every adapter position gets a view holder, and
 * footer, row and pagesBy20AndEnds build on it. Options are read and picked through the latest
 * AlertDialog's list, and PlayerTest reuses songListFragment and row.
 */
package com.sytelor.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytelor.robot.activity.ArtistInfoActivity;
import com.sytelor.robot.activity.HomeActivity;
import com.sytelor.robot.activity.MusicDetailActivity;
import com.sytelor.robot.activity.TestTabActivity;
import com.sytelor.robot.application.AppCache;
import com.sytelor.robot.application.MusicCache;
import com.sytelor.robot.fragment.MusicDetailFragment;
import com.sytelor.robot.model.SongListInfo;
import com.sytelor.robot.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Online song list (activity, fragment), artist info, download, tab pager. */
@RunWith(RobolectricTestRunner.class)
public class OnlineMusicTest {

    private static SongListInfo newSongs() {
        SongListInfo info = new SongListInfo();
        // The type and title select the list to load; the title also becomes the page title
        // checked in pagesBy20AndEnds.
        info.setType("1");
        info.setTitle("新歌榜");
        return info;
    }

    /** The rows shown: header, songs, footer; each row's texts. */
    private static List<List<String>> rows(RecyclerView list) {
        // At 20000 px every row of a 27-row list is laid out and bound, so
        // findViewHolderForAdapterPosition returns a holder for each position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(Host.texts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return rows;
    }

    private static String footer(RecyclerView list) {
        List<List<String>> rows = rows(list);
        // The last row is the footer, and its first text is the paging state, "加载更多..." or
        // "暂无更多数据".
        return rows.get(rows.size() - 1).get(0);
    }

    /** Scrolls to the end and lets the scroll stop there, as a user's fling does. */
    private static void scrollToEnd(RecyclerView list) {
        // At 800 px the list is shorter than its content, so the smooth scroll actually moves; the
        // 2 s idle lets it reach the end and stop.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.idleFor(2000);
    }

    /** The first page: title, billboard, 20 songs with their duration; then 5 more and the end row. */
    private static void pagesBy20AndEnds(View page, RecyclerView list) {
        // 22 rows are the header, 20 songs and the footer.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 22);
        assertEquals("新歌榜", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        List<List<String>> rows = rows(list);
        assertTrue(rows.get(0).contains("每周更新的新歌"));
        assertTrue(rows.get(0).contains("最近更新：2024-05-20"));
        // A song row shows title, "artist - album" and the duration as mm:ss.
        assertEquals(List.of("快乐的早晨", "童声合唱团 - 早安歌集", "03:35"), rows.get(1));
        assertEquals("加载更多...", footer(list));

        Host.stopAtBottomTwice(list); // one request for the second page, not two
        // At least 27 rows (header, 25 songs, footer) are awaited, and exactly 27 after settling,
        // so a second request for the same page would show up as extra rows.
        Host.waitFor(() -> list.getAdapter().getItemCount() >= 27);
        Host.settle();
        assertEquals(27, list.getAdapter().getItemCount());
        // Reaching the end again must not add rows; only the footer switches to "暂无更多数据".
        scrollToEnd(list);
        Host.waitFor(() -> Host.idle(50) && "暂无更多数据".equals(footer(list)));
        assertEquals(27, list.getAdapter().getItemCount());
    }

    static View row(RecyclerView list, int position) {
        // Called for its layout, which binds a holder for every position.
        rows(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static AlertDialog options() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static List<String> items(AlertDialog dialog) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            out.add(dialog.getListView().getAdapter().getItem(i).toString());
        }
        return out;
    }

    private static void pick(AlertDialog dialog, int which) {
        // Position doubles as the id; the dialog's list forwards the click to its item listener,
        // with no row view needed.
        dialog.getListView().performItemClick(null, which, which);
    }

    private static MusicDetailActivity songListActivity() {
        HomeActivity home = Host.home(Host.newPhone(), "123456");
        MusicDetailActivity.start(home, newSongs());
        // Host.next gives the activity that start launched.
        return Host.next(MusicDetailActivity.class);
    }

    /** Logged in, the new songs list shown in HomeActivity, its first page loaded. */
    static RecyclerView songListFragment() {
        HomeActivity home = Host.home(Host.newPhone(), "123456");
        // The fragment is found by its class's simple name, which serves as its tag.
        home.addFragmentBackStack(MusicDetailFragment.newInstance(newSongs()));
        Host.idleFor(500);
        RecyclerView list = (RecyclerView) home.getSupportFragmentManager()
                .findFragmentByTag(MusicDetailFragment.class.getSimpleName()).getView().findViewById(R.id.recycleView);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 22);
        return list;
    }

    @Test
    public void songListActivityPagesAndATapOffersTheOptions() {
        MusicDetailActivity detail = songListActivity();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycleView);
        pagesBy20AndEnds(detail.getWindow().getDecorView(), list);

        row(list, 2).performClick();
        // While the song is not yet downloaded, a row tap in the activity offers four options,
        // download last.
        assertEquals(List.of("分享", "加入播放列表", "查看歌手信息", "下载"), items(options()));
    }

    @Test
    public void songListFragmentPagesPlaysATapAndAddsToThePlayList() {
        RecyclerView list = songListFragment();
        pagesBy20AndEnds((View) list.getParent(), list);

        // In the fragment, a tap on row 1 plays "快乐的早晨" at once; the options open from img_more
        // instead.
        row(list, 1).performClick();
        Host.waitFor(() -> AppCache.getPlayService().getPlayingMusic() != null);
        assertEquals("快乐的早晨", AppCache.getPlayService().getPlayingMusic().getTitle());
        assertEquals("正在播放：快乐的早晨", Host.toast());

        row(list, 2).findViewById(R.id.img_more).performClick();
        // Option 1 adds row 2's song; it lands at index 1 of the play list, after the song already
        // playing, both in AppCache and in MusicCache's saved data.
        pick(options(), 1);
        Host.waitFor(() -> "添加成功".equals(Host.toast()));
        assertEquals("Rainbow Road", AppCache.getMusicList().get(1).getTitle());
        assertEquals("Rainbow Road", MusicCache.getData().get(1).getTitle());
    }

    @Test
    public void artistOptionShowsTheArtistOfTheSong() {
        RecyclerView list = songListFragment();
        row(list, 1).findViewById(R.id.img_more).performClick();
        // Option 2 opens ArtistInfoActivity for the song's artist.
        pick(options(), 2);

        ArtistInfoActivity artist = Host.next(ArtistInfoActivity.class);
        TextView name = (TextView) artist.findViewById(R.id.tv_artist_name);
        Host.waitFor(() -> "童声合唱团".equals(name.getText().toString()));
        assertTrue(((TextView) artist.findViewById(R.id.tv_artist_info)).getText().toString().startsWith("国籍：中国"));
    }

    @Test
    public void downloadOptionSavesTheSongFileAndIsNotOfferedAgain() {
        MusicDetailActivity detail = songListActivity();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycleView);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 22);
        // The expected file is the music directory plus the mp3 name built from artist and title,
        // and it must not exist beforehand.
        File song = new File(FileUtils.getMusicDir() + FileUtils.getMp3FileName("童声合唱团", "快乐的早晨"));
        assertFalse(song.exists());

        row(list, 1).performClick();
        pick(options(), 3);
        Host.waitFor(() -> "正在下载：快乐的早晨".equals(Host.toast()));

        // 215 × 16000 = 3,440,000 bytes.
        assertEquals(215 * 16000, song.length()); // the stand-in's file: 215 s at 128 kbit/s
        // Once the file exists, the option list drops "下载".
        row(list, 1).performClick();
        assertEquals(List.of("分享", "加入播放列表", "查看歌手信息"), items(options()));
    }

    @Test
    public void downloadThatCannotBeWrittenToasts() throws Exception {
        RecyclerView list = songListFragment();
        // A plain file takes the path of the Music directory, so the song cannot be saved there
        // and "无法下载" must be toasted; the file is deleted at the end.
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        assertTrue(!music.exists() && music.createNewFile());

        row(list, 1).findViewById(R.id.img_more).performClick();
        pick(options(), 3);

        Host.waitFor(() -> "无法下载".equals(Host.toast()));
        assertTrue(music.delete());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void tabTapShowsItsPage() {
        // MainActivity comes from a normal launch, and TestTabActivity is started from it.
        Host.phone(true);
        Host.launch();
        MainActivity main = Host.next(MainActivity.class);
        main.startActivity(new Intent(main, TestTabActivity.class));
        TestTabActivity tabs = Host.next(TestTabActivity.class);
        // The tab layout's first child holds one TextView per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) tabs.findViewById(R.id.materialTab)).getChildAt(0);
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.materialVp);

        assertEquals(List.of("新闻", "实时新闻", "最新新闻", "图片", "段子"), Host.texts(strip));
        // Child 3 is the tab "图片".
        strip.getChildAt(3).performClick();
        // the frames the phone draws while the pager slides
        Canvas screen = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms, about 960 ms, each drawn onto a 360x640 bitmap as the screen would
        // be.
        for (int frame = 0; frame < 60; frame++) {
            Host.idleFor(16);
            tabs.getWindow().getDecorView().draw(screen);
        }

        assertEquals(3, pager.getCurrentItem());
        for (int i = 0; i < strip.getChildCount(); i++) { // each title whole in its fifth of the 360dp screen
            TextView tab = (TextView) strip.getChildAt(i);
            // E.g. "实时新闻" has 4 characters, so it needs 4 × textSize inside the tab's padding.
            float title = tab.getText().length() * tab.getTextSize(); // a Chinese character is one em wide
            assertTrue(tab.getText() + " is cut off",
                    title <= tab.getWidth() - tab.getTotalPaddingLeft() - tab.getTotalPaddingRight());
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only the page whose left edge equals the pager's scroll offset is on screen, so only
            // its texts are collected.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown.addAll(Host.texts(pager.getChildAt(i)));
            }
        }
        assertEquals(List.of("图片"), shown);
    }
}
