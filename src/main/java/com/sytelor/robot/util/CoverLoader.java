/*
 * Process-wide singleton that turns a Music's cover file into a small bitmap for playlist rows.
 * init must be called before the first fallback to the default cover, because that decodes a
 * resource through the stored context. Decoded covers are kept in an LRU cache keyed by file path,
 * up to 30 bitmaps whatever their byte size. A cover that is missing, is not a regular file or
 * fails to decode gets one shared, lazily decoded default bitmap, which is not stored under that
 * path.
 */
package com.sytelor.robot.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.sytelor.robot.R;
import com.sytelor.robot.model.Music;

import java.io.File;

/**
 * 播放列表里的封面缩略图：本地封面文件解码后缓存，其他（在线地址或没有封面）用默认图
 */
public class CoverLoader {
    private static final int THUMBNAIL_SIZE = 150;
    private static final int CACHE_COUNT = 30;

    private Context mContext;
    private Bitmap mDefaultCover;
    /**
     * LruCache's default sizeOf counts each entry as 1, so CACHE_COUNT limits the number of
     * bitmaps, not bytes.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<>(CACHE_COUNT);

    private static class SingletonHolder {
        private static final CoverLoader INSTANCE = new CoverLoader();
    }

    public static CoverLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CoverLoader() {
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public Bitmap loadThumbnail(Music music) {
        String path = music.getCoverPath();
        // isFile rejects urls and directories as well as deleted files.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return getDefaultCover();
        }
        Bitmap bitmap = mCache.get(path);
        if (bitmap == null) {
            bitmap = decodeThumbnail(path);
            // A failed decode is not cached, so the same file is tried again on the next call.
            if (bitmap == null) {
                return getDefaultCover();
            }
            mCache.put(path, bitmap);
        }
        return bitmap;
    }

    private Bitmap getDefaultCover() {
        if (mDefaultCover == null) {
            mDefaultCover = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.product_item_logo);
        }
        return mDefaultCover;
    }

    /**
     * 按2的倍数缩小到不小于THUMBNAIL_SIZE
     */
    private Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example for 1000x600: 500 and 300 pass, so 2; 250 and 150 pass, so 4; 125 fails, so 4 is
        // kept and the image decodes at 250x150. If the bounds could not be read, the loop does
        // not run and 1 is used.
        while (options.outWidth / (sampleSize * 2) >= THUMBNAIL_SIZE
                && options.outHeight / (sampleSize * 2) >= THUMBNAIL_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
