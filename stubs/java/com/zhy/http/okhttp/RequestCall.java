// Stand-in for OkHttpUtils' RequestCall (com.zhy.http.okhttp): runs one request on OkHttp 3 and answers on the Android
// main thread: onBefore, then onResponse (HTTP 2xx) or onError (failure, non-2xx, parse error), then onAfter.
// Written from the app's calls; not the real library.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private static final int ID = 0;

    private final Request mRequest;

    RequestCall(Request request) {
        mRequest = request;
    }

    public <T> void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // posted before the call is queued, so it runs before any answer (same queue)
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(mRequest, ID);
            }
        });
        OkHttpUtils.client().newCall(mRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(main, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        error(main, callback, call, new IOException("HTTP " + response.code() + " for " + mRequest.url()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, ID);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onResponse(result, ID);
                            } finally {
                                callback.onAfter(ID);
                            }
                        }
                    });
                } catch (Exception e) {
                    error(main, callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void error(Handler main, final Callback<T> callback, final Call call, final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(call, e, ID);
                } finally {
                    callback.onAfter(ID);
                }
            }
        });
    }
}
