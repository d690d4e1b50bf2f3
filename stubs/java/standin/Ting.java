// Stand-in for the online music service that http/HttpClient reads, under /ting/ : billboard (song lists, paged by
// size/offset), search (title or artist), artist, play (song link) and song files, from the "online" part of
// Catalogue. Unknown list / artist / song: HTTP 404.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Ting implements HttpHandler {

    static final String PREFIX = "/ting/";
    private static final String FILE_URL = "http://music.example:8888/ting/file/";
    private static final int DEFAULT_SIZE = 20;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String endpoint = exchange.getRequestURI().getPath().substring(PREFIX.length());
            Map<String, String> p = Http.params(exchange);
            Catalogue catalogue = Catalogue.get();
            Object answer = null;
            if (endpoint.equals("billboard")) {
                answer = billboard(catalogue, Http.arg(p, "type"), Http.num(p, "size"), Http.num(p, "offset"));
            } else if (endpoint.equals("search")) {
                answer = search(catalogue, Http.arg(p, "query"));
            } else if (endpoint.equals("artist")) {
                answer = catalogue.artist(Http.arg(p, "tinguid"));
            } else if (endpoint.equals("play")) {
                answer = play(catalogue.onlineSong(Http.arg(p, "songid")));
            } else if (endpoint.startsWith("file/") && endpoint.endsWith(".mp3")) {
                Catalogue.OnlineSong song = catalogue.onlineSong(
                        endpoint.substring("file/".length(), endpoint.length() - ".mp3".length()));
                if (song != null) {
                    Http.send(exchange, 200, "audio/mpeg",
                            Http.songBytes("online song " + song.song_id, fileSize(song)));
                    return;
                }
            }
            if (answer == null) {
                Http.text(exchange, 404, "not found: " + endpoint);
            } else {
                Http.json(exchange, 200, answer);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Http.text(exchange, 500, e.toString());
        }
    }

    /**
     * {"billboard":{name,comment,update_date,pic_s640},"song_list":[..]} (file_duration in ms); past the end the list
     * is empty.
     */
    private static Object billboard(Catalogue catalogue, String type, long size, long offset) {
        Catalogue.Billboard board = catalogue.billboard(type);
        if (board == null) {
            return null;
        }
        if (size <= 0) {
            size = DEFAULT_SIZE;
        }
        if (offset < 0) {
            offset = 0;
        }
        List<Catalogue.OnlineSong> songs = new ArrayList<>();
        for (long i = offset; i < Math.min(board.songs.size(), offset + size); i++) {
            songs.add(catalogue.onlineSong(board.songs.get((int) i)));
        }
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("name", board.name);
        head.put("comment", board.comment);
        head.put("update_date", board.update_date);
        head.put("pic_s640", board.pic_s640);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("billboard", head);
        answer.put("song_list", songs);
        return answer;
    }

    /** {"song":[{songid,songname,artistname}]}: title or artist contains the query (any case); no "song" when none. */
    private static Object search(Catalogue catalogue, String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (Catalogue.OnlineSong song : catalogue.online.songs) {
            if (!q.isEmpty() && (song.title.toLowerCase(Locale.ROOT).contains(q)
                    || song.artist_name.toLowerCase(Locale.ROOT).contains(q))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("songid", song.song_id);
                row.put("songname", song.title);
                row.put("artistname", song.artist_name);
                found.add(row);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (!found.isEmpty()) {
            answer.put("song", found);
        }
        return answer;
    }

    /** The size of the song's file: as many bytes as its length takes at 128 kbit/s. */
    private static int fileSize(Catalogue.OnlineSong song) {
        return (int) (song.file_duration / 1000 * 16000);
    }

    /** {"bitrate":{"file_link":..,"file_duration":seconds,"file_size":bytes of the file}}. */
    private static Object play(Catalogue.OnlineSong song) {
        if (song == null) {
            return null;
        }
        Map<String, Object> bitrate = new LinkedHashMap<>();
        bitrate.put("file_link", FILE_URL + song.song_id + ".mp3");
        bitrate.put("file_duration", song.file_duration / 1000);
        bitrate.put("file_size", fileSize(song));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("bitrate", bitrate);
        return answer;
    }
}
