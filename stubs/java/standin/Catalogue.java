// Stand-in data: reads stubs/catalogue.json (or the file named by -Dstandin.catalogue) for the robot backend
// stand-in (types, albums, songs) and the online music service stand-in (song lists, songs, artists).
package standin;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

final class Catalogue {

    static final class Type {
        long typeid;
        String name;
        String icon;
    }

    static final class Song {
        long Id;
        String name;
    }

    static final class Album {
        long Id;
        long typeid;
        String name;
        String icon;
        List<Song> songs;
    }

    /** Serialized as it is in the song_list of a billboard answer. */
    static final class OnlineSong {
        String song_id;
        String title;
        String artist_name;
        String album_title;
        String ting_uid;
        String pic_small;
        String pic_big;
        String lrclink;
        /** ms */
        long file_duration;
    }

    static final class Billboard {
        String type;
        String name;
        String comment;
        String update_date;
        String pic_s640;
        List<String> songs;
    }

    /** Serialized as it is in the artist answer. */
    static final class Artist {
        String ting_uid;
        String name;
        String country;
        String birth;
        String intro;
        String avatar_big;
    }

    static final class Online {
        List<Billboard> billboards;
        List<OnlineSong> songs;
        List<Artist> artists;
    }

    List<Type> types;
    List<Album> albums;
    Online online;

    private static Catalogue sCatalogue;

    static synchronized Catalogue get() {
        if (sCatalogue == null) {
            String path = System.getProperty("standin.catalogue", "stubs/catalogue.json");
            try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
                sCatalogue = new Gson().fromJson(reader, Catalogue.class);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in catalogue not readable: " + Paths.get(path).toAbsolutePath(), e);
            }
        }
        return sCatalogue;
    }

    List<Album> albumsOf(long typeid) {
        List<Album> list = new ArrayList<>();
        for (Album album : albums) {
            if (album.typeid == typeid) {
                list.add(album);
            }
        }
        return list;
    }

    Album album(long id) {
        for (Album album : albums) {
            if (album.Id == id) {
                return album;
            }
        }
        return null;
    }

    Song song(long id) {
        for (Album album : albums) {
            for (Song song : album.songs) {
                if (song.Id == id) {
                    return song;
                }
            }
        }
        return null;
    }

    Billboard billboard(String type) {
        for (Billboard billboard : online.billboards) {
            if (billboard.type.equals(type)) {
                return billboard;
            }
        }
        return null;
    }

    OnlineSong onlineSong(String songId) {
        for (OnlineSong song : online.songs) {
            if (song.song_id.equals(songId)) {
                return song;
            }
        }
        return null;
    }

    Artist artist(String tingUid) {
        for (Artist artist : online.artists) {
            if (artist.ting_uid.equals(tingUid)) {
                return artist;
            }
        }
        return null;
    }
}
