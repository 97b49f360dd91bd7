/*
 * Stand-in for OkGo's Request (com.lzy.okgo.request.base), which no registry here serves: hands the
 * call to OkHttp and reports onStart, then onSuccess, onCacheSuccess or onError on the main thread.
 * A body that succeeded is kept under the cache key (by default the URL with its parameters) for
 * as long as the process runs; with REQUEST_FAILED_READ_CACHE a failed call answers it.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    private final String url;
    private final boolean post;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();
    private String cacheKey;
    private CacheMode cacheMode;
    private boolean multipart;

    protected Request(String url, boolean post) {
        this.url = url;
        this.post = post;
    }

    public R params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return (R) this;
    }

    public R params(String key, File file) {
        files.put(key, file);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.add(key, value);
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R isMultipart(boolean multipart) {
        this.multipart = multipart;
        return (R) this;
    }

    public void execute(final StringCallback callback) {
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.addQueryParameter(param.getKey(), param.getValue());
        }
        HttpUrl withParams = query.build();
        final String key = cacheKey != null ? cacheKey : withParams.toString();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().headers(headers.build());
        if (post) {
            builder.url(url).post(body());
        } else {
            builder.url(withParams);
        }
        callback.onStart((Request<String, ? extends Request>) this);
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, key, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // If reading the body throws, no callback runs here; OkGo reports such a failure
                // through onError.
                String body = response.body().string();
                // Only 2xx counts as success here; OkGo fails only 404 and codes from 500 up and
                // hands other answers to onSuccess.
                if (response.isSuccessful()) {
                    CACHE.put(key, body);
                    new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new Response<>(body)));
                } else {
                    fail(callback, key, body);
                }
            }
        });
    }

    private RequestBody body() {
        if (!multipart && files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Map.Entry<String, File> file : files.entrySet()) {
            // Files go with no media type here; OkGo guesses one from the file name.
            body.addFormDataPart(file.getKey(), file.getValue().getName(), RequestBody.create(null, file.getValue()));
        }
        return body.build();
    }

    private void fail(final StringCallback callback, String key, final String body) {
        final String cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE ? CACHE.get(key) : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cached != null) {
                callback.onCacheSuccess(new Response<>(cached));
            } else {
                callback.onError(new Response<>(body));
            }
        });
    }
}
