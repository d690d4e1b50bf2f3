// Stand-in for OkHttpUtils (com.zhy.http.okhttp), which no registry serves: written from the app's calls only
// (OkHttpUtils.post().url(..).addParams(..).build().execute(callback)), handing the work on to OkHttp 3. Not the real library.
package com.zhy.http.okhttp;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpClient sClient;

    /** A form POST: url(..), addParams(..), build(), then execute(callback). */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }
}
