/*
 * Static entry points for the app's backend and online-music requests, with results delivered only
 * through the callback. Form POSTs go through OkHttpUtils and end in one of two adapters.
 * JsonCallback parses the body into the requested model class with a shared Gson, and RawCallback
 * passes the body string through unchanged; both forward errors to HttpCallback.onFail. File
 * downloads skip OkHttpUtils and use one lazily created OkHttpClient. They write the body on
 * OkHttp's worker thread and post the outcome to the main looper themselves.
 */
package com.sytelor.robot.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.sytelor.robot.model.ArtistInfo;
import com.sytelor.robot.model.ContentAlbumMusiclist;
import com.sytelor.robot.model.ContentTypeAlbum;
import com.sytelor.robot.model.DownloadInfo;
import com.sytelor.robot.model.MusicPlayListInfo;
import com.sytelor.robot.model.OnlineMusicList;
import com.sytelor.robot.model.SearchMusic;
import com.sytelor.robot.util.UrlsUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 内容、收藏、歌单和在线音乐的请求。回调都在主线程执行。
 */
public class HttpClient {
    private static final String ONLINE_MUSIC_URL = "http://music.example:8888/ting/";
    /**
     * Gson instances are thread-safe, so one instance serves every JsonCallback parse on the
     * request threads.
     */
    private static final Gson GSON = new Gson();
    /**
     * Created on the first download by downloadClient and reused after that; guarded by that
     * method's lock.
     */
    private static OkHttpClient sDownloadClient;

    /**
     * 分类下的专辑，每页10个，page从0开始
     */
    public static void getTypeAlbum(long typeId, int page, HttpCallback<ContentTypeAlbum> callback) {
        // Numbers go out as decimal strings because form params are strings; for example, typeId 3
        // and page 0 send typeid=3 and page=0.
        OkHttpUtils.post().url(UrlsUtil.CONTENT_TYPE_ALBUM)
                .addParams("typeid", String.valueOf(typeId))
                .addParams("page", String.valueOf(page))
                .build()
                .execute(new JsonCallback<>(ContentTypeAlbum.class, callback));
    }

    /**
     * 专辑里的歌曲，每页10首，page从0开始
     */
    public static void getAlbumMusicList(long albumId, int page, HttpCallback<ContentAlbumMusiclist> callback) {
        OkHttpUtils.post().url(UrlsUtil.CONTENT_TYP_MUSICLIST)
                .addParams("albumid", String.valueOf(albumId))
                .addParams("page", String.valueOf(page))
                .build()
                .execute(new JsonCallback<>(ContentAlbumMusiclist.class, callback));
    }

    /**
     * 收藏歌曲，回调原始应答
     */
    public static void addCollection(String mid, String token, HttpCallback<String> callback) {
        // Returns the raw reply so the caller can inspect result.code itself, for example with
        // Bean.code.
        OkHttpUtils.post().url(UrlsUtil.MUSIC_COLLECTION_ADD)
                .addParams("token", token)
                .addParams("mid", mid)
                .build()
                .execute(new RawCallback(callback));
    }

    /**
     * 取消收藏，回调原始应答
     */
    public static void cancleCollection(String mid, String token, HttpCallback<String> callback) {
        OkHttpUtils.post().url(UrlsUtil.MUSIC_COLLECTION_CANCLE)
                .addParams("token", token)
                .addParams("mid", mid)
                .build()
                .execute(new RawCallback(callback));
    }

    /**
     * 用户的歌单列表
     */
    public static void musicPlayList(String token, HttpCallback<MusicPlayListInfo> callback) {
        OkHttpUtils.post().url(UrlsUtil.MUSIC_PALY_LIST)
                .addParams("token", token)
                .build()
                .execute(new JsonCallback<>(MusicPlayListInfo.class, callback));
    }

    /**
     * 把歌曲mid加入歌单sid，回调原始应答
     */
    public static void musicPlayAdd(String mid, String sid, String token, HttpCallback<String> callback) {
        OkHttpUtils.post().url(UrlsUtil.MUSIC_PALY_ADD)
                .addParams("token", token)
                .addParams("mid", mid)
                .addParams("sid", sid)
                .build()
                .execute(new RawCallback(callback));
    }

    /**
     * 在线榜单：榜单信息和从offset起的size首歌
     */
    public static void getSongListInfo(String type, int size, int offset, HttpCallback<OnlineMusicList> callback) {
        // size and offset page through the chart; for example, size 20 with offset 40 asks for the
        // third page of twenty.
        OkHttpUtils.post().url(ONLINE_MUSIC_URL + "billboard")
                .addParams("type", type)
                .addParams("size", String.valueOf(size))
                .addParams("offset", String.valueOf(offset))
                .build()
                .execute(new JsonCallback<>(OnlineMusicList.class, callback));
    }

    /**
     * 搜索在线歌曲，没有结果时song为null
     */
    public static void searchMusic(String keyword, HttpCallback<SearchMusic> callback) {
        OkHttpUtils.post().url(ONLINE_MUSIC_URL + "search")
                .addParams("query", keyword)
                .build()
                .execute(new JsonCallback<>(SearchMusic.class, callback));
    }

    public static void getArtistInfo(String tingUid, HttpCallback<ArtistInfo> callback) {
        // Posts the uid as tinguid to the artist endpoint and parses the reply into ArtistInfo.
        OkHttpUtils.post().url(ONLINE_MUSIC_URL + "artist")
                .addParams("tinguid", tingUid)
                .build()
                .execute(new JsonCallback<>(ArtistInfo.class, callback));
    }

    /**
     * 歌曲的文件地址和时长
     */
    public static void getMusicDownloadInfo(String songId, HttpCallback<DownloadInfo> callback) {
        // Both online-song executors call this, then read bitrate.file_link from the result.
        OkHttpUtils.post().url(ONLINE_MUSIC_URL + "play")
                .addParams("songid", songId)
                .build()
                .execute(new JsonCallback<>(DownloadInfo.class, callback));
    }

    /**
     * 下载url到dir/fileName，下载失败时删除写了一半的文件
     */
    public static void downloadFile(String url, String dir, String fileName, final HttpCallback<File> callback) {
        // Created before the request so the same File is written, deleted on error and returned on
        // success.
        final File file = new File(dir, fileName);
        // OkHttp's enqueue callbacks run on a worker thread, so results are posted through this
        // handler to reach the HttpCallback on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).build();
        downloadClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFail(mainHandler, callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException, so the catch below deletes any file
                    // and reports failure; for example, a 404 gives the message "HTTP 404 for"
                    // followed by the url.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + call.request().url());
                    }
                    // The whole body is written on this worker thread before success is posted, so
                    // onSuccess sees the finished file.
                    writeFile(response.body().byteStream(), file);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    // Removes a partly written file; if writing never started, delete just returns
                    // false.
                    file.delete();
                    postFail(mainHandler, callback, e);
                } finally {
                    // Closing in finally releases the response on success and on every error path.
                    response.close();
                }
            }
        });
    }

    /**
     * synchronized so two downloads started at the same time cannot create two clients.
     */
    private static synchronized OkHttpClient downloadClient() {
        if (sDownloadClient == null) {
            sDownloadClient = new OkHttpClient();
        }
        return sDownloadClient;
    }

    private static void writeFile(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream. Only the
            // output stream is closed here; the input belongs to the response, which the caller
            // closes.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            out.close();
        }
    }

    /**
     * Shared by the network-failure and write-failure paths, so both reach the callback on the
     * main thread.
     */
    private static void postFail(Handler mainHandler, final HttpCallback<?> callback, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(e);
            }
        });
    }

    /**
     * 在请求线程里用Gson解析应答，解析失败走onFail
     */
    private static class JsonCallback<T> extends Callback<T> {
        private final Class<T> mClass;
        private final HttpCallback<T> mCallback;

        JsonCallback(Class<T> clazz, HttpCallback<T> callback) {
            mClass = clazz;
            mCallback = callback;
        }

        @Override
        public T parseNetworkResponse(Response response, int id) throws Exception {
            // Reads the whole body into memory as one string, then maps it onto mClass; fields
            // missing from the JSON keep their default values.
            return GSON.fromJson(response.body().string(), mClass);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            mCallback.onFail(e);
        }

        @Override
        public void onResponse(T response, int id) {
            mCallback.onSuccess(response);
        }
    }

    /**
     * Passes the body text through unparsed and leaves the code check to the caller.
     */
    private static class RawCallback extends StringCallback {
        private final HttpCallback<String> mCallback;

        RawCallback(HttpCallback<String> callback) {
            mCallback = callback;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            mCallback.onFail(e);
        }

        @Override
        public void onResponse(String response, int id) {
            mCallback.onSuccess(response);
        }
    }
}
