// Stand-in for OkHttpUtils' PostFormBuilder (com.zhy.http.okhttp): collects the url and the form fields of a POST.
// Written from the app's calls; not the real library.
package com.zhy.http.okhttp;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder {

    private String mUrl;
    private final List<String[]> mParams = new ArrayList<>();

    public PostFormBuilder url(String url) {
        mUrl = url;
        return this;
    }

    /** A null value (e.g. no saved token) goes as an empty field. */
    public PostFormBuilder addParams(String key, String value) {
        mParams.add(new String[]{key, value == null ? "" : value});
        return this;
    }

    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        for (String[] param : mParams) {
            form.add(param[0], param[1]);
        }
        return new RequestCall(new Request.Builder().url(mUrl).post(form.build()).build());
    }
}
