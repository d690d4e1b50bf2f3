/*
 * Tests the play list screen, the music info editor and PlayService called directly. homeWith
 * saves a play list through MusicCache before login so the app starts with it. song builds online
 * Music items sharing one artist and album, with path and file name derived from an id. Assertions
 * compare AppCache's in-memory list with MusicCache's saved data, which must agree after each
 * edit. The music info test reuses OnlineMusicTest's fragment list to get a song that is actually
 * playing.
 */
package com.sytelor.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelor.robot.activity.HomeActivity;
import com.sytelor.robot.activity.MusicInfoActivity;
import com.sytelor.robot.activity.PlayMusicActivity;
import com.sytelor.robot.application.AppCache;
import com.sytelor.robot.application.MusicCache;
import com.sytelor.robot.constants.Extras;
import com.sytelor.robot.constants.RequestCode;
import com.sytelor.robot.model.Music;
import com.sytelor.robot.service.PlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Play list, music info, playback and the saved play list. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private static Music song(String id, String title) {
        Music music = new Music();
        music.setType(Music.Type.ONLINE);
        music.setTitle(title);
        music.setArtist("Luna Lee");
        music.setAlbum("Colors");
        // The path is the song file's URL by id, and the file name is that id with ".mp3".
        music.setPath("http://music.example:8888/ting/file/" + id + ".mp3");
        music.setFileName(id + ".mp3");
        return music;
    }

    /** The play list saved before the start; FlashActivity loads it on the way to HomeActivity. */
    private static HomeActivity homeWith(Music... songs) {
        // Copied into an ArrayList because Arrays.asList gives a fixed-size list.
        MusicCache.saveData(new ArrayList<>(Arrays.asList(songs)));
        return Host.home(Host.newPhone(), "123456");
    }

    private static List<String> titles(List<Music> list) {
        List<String> out = new ArrayList<>();
        for (Music music : list) {
            out.add(music.getTitle());
        }
        return out;
    }

    /** Each row's texts, and "*" first on the row marked as playing. */
    private static List<List<String>> rows(ListView list) {
        // A ListView creates child views only on layout, so getChildCount then counts the rows
        // laid out in 1920 px.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = new ArrayList<>(Host.texts(list.getChildAt(i)));
            // The visible v_playing view marks the playing row, recorded as a leading "*".
            if (list.getChildAt(i).findViewById(R.id.v_playing).getVisibility() == View.VISIBLE) {
                row.add(0, "*");
            }
            rows.add(row);
        }
        return rows;
    }

    /** A picture of the phone's gallery, as its content provider hands it out. */
    private static Uri picture(Activity activity) throws IOException {
        // A 7x5 PNG is written with ImageIO and registered as this URI's stream, so opening the
        // URI through the content resolver yields that picture.
        Uri picture = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        return picture;
    }

    @Test
    public void playListMarksTheTappedSongAndDeletesOne() {
        HomeActivity home = homeWith(song("1001", "快乐的早晨"), song("1002", "Rainbow Road"), song("1003", "小雨点点"));
        home.startActivity(new Intent(home, PlayMusicActivity.class));
        PlayMusicActivity playList = Host.next(PlayMusicActivity.class);
        ListView list = (ListView) playList.findViewById(R.id.lv_play_list);
        // A row shows its 1-based number, the title, and "artist - album".
        assertEquals(List.of("1", "快乐的早晨", "Luna Lee - Colors"), rows(list).get(0));

        // Tapping row 1 plays "Rainbow Road" and marks its row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("正在播放：Rainbow Road", Host.toast());
        assertEquals(List.of("*", "2", "Rainbow Road", "Luna Lee - Colors"), rows(list).get(1));

        // Deleting row 0 leaves two songs in both lists; rows renumber from 1, and the mark
        // follows the playing song to row 0.
        list.getChildAt(0).findViewById(R.id.img_del).performClick();
        assertEquals(List.of("Rainbow Road", "小雨点点"), titles(AppCache.getMusicList()));
        assertEquals(List.of("Rainbow Road", "小雨点点"), titles(MusicCache.getData()));
        assertEquals(List.of("*", "1", "Rainbow Road", "Luna Lee - Colors"), rows(list).get(0));
        assertEquals(2, rows(list).size());
    }

    @Test
    public void musicInfoShowsAPlayedSongSavesEditsAndPicksACover() throws Exception {
        RecyclerView list = OnlineMusicTest.songListFragment();
        // Row 2 of the online list is "Rainbow Road", which the tap plays.
        OnlineMusicTest.row(list, 2).performClick();
        Host.waitFor(() -> AppCache.getPlayService().getPlayingMusic() != null);
        Music rainbow = AppCache.getPlayService().getPlayingMusic();
        Activity home = (Activity) list.getContext();
        home.startActivity(new Intent(home, MusicInfoActivity.class).putExtra(Extras.MUSIC, rainbow));
        MusicInfoActivity info = Host.next(MusicInfoActivity.class);

        List<String> shown = new ArrayList<>();
        // 187 s is 3 min 7 s, "03:07"; 2,992,000 / 1,048,576 ≈ 2.853, shown as "2.85MB".
        for (int id : new int[]{R.id.tv_title, R.id.et_music_info_title, R.id.et_music_info_artist,
                R.id.et_music_info_album, R.id.tv_music_info_duration, R.id.tv_music_info_file_name,
                R.id.tv_music_info_file_size, R.id.tv_music_info_file_path}) {
            shown.add(((TextView) info.findViewById(id)).getText().toString());
        }
        // 187 s at 128 kbit/s: the stand-in serves 2,992,000 bytes for the song's file
        assertEquals(List.of("歌曲信息", "Rainbow Road", "Luna Lee", "Colors", "03:07", "1002.mp3", "2.85MB",
                "http://music.example:8888/ting/file/1002.mp3"), shown);

        ((TextView) info.findViewById(R.id.et_music_info_title)).setText("彩虹路");
        // tv_right saves the edited title into the song at index 0 of AppCache's list and of
        // MusicCache's saved data.
        info.findViewById(R.id.tv_right).performClick();
        assertEquals("保存成功", Host.toast());
        assertEquals("彩虹路", AppCache.getMusicList().get(0).getTitle());
        assertEquals("彩虹路", MusicCache.getData().get(0).getTitle());

        Host.idleFor(10); // ButterKnife takes one tap at a time, until the looper runs
        ImageView cover = (ImageView) info.findViewById(R.id.iv_music_info_cover);
        cover.performClick();
        // The cover tap must start an ACTION_PICK for result under REQUEST_ALBUM; the result then
        // hands the picture's URI back.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(RequestCode.REQUEST_ALBUM, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(picture(info)));
        Bitmap chosen = ((BitmapDrawable) cover.getDrawable()).getBitmap();
        // The cover must now show the 7x5 picture decoded from the registered stream.
        assertEquals(List.of(7, 5), List.of(chosen.getWidth(), chosen.getHeight()));

        Host.idleFor(10);
        info.findViewById(R.id.tv_back).performClick();
        Host.idleFor(10);
        // tv_back finishes the activity.
        assertTrue(info.isFinishing());
    }

    @Test
    public void playServicePlaysFollowsQuitsAndThePlayListSurvivesARestart() {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener records every ShadowMediaPlayer created; after homeWith, the last one is
        // the service's player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Music rainbow = song("1002", "Rainbow Road");
        // The song is 187,000 ms long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rainbow.getPath()),
                new ShadowMediaPlayer.MediaInfo(187000, 0));
        homeWith(song("1001", "快乐的早晨"));
        PlayService service = AppCache.getPlayService();
        ShadowMediaPlayer player = players.get(players.size() - 1);

        // "Rainbow Road" is not in the one-song list, so playing it places it at position 1.
        service.play(rainbow);
        Host.idleFor(100);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertSame(rainbow, service.getPlayingMusic());
        assertEquals(1, service.getPlayingPosition());

        // quit ends the player, clears the playing song and removes the service from AppCache.
        service.quit();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertNull(service.getPlayingMusic());
        assertNull(AppCache.getPlayService());

        // After a fresh launch, the list loaded from saved data also holds the song that was
        // played.
        Host.phone(true);
        Host.launch();
        assertEquals(List.of("快乐的早晨", "Rainbow Road"), titles(AppCache.getMusicList()));
    }
}
