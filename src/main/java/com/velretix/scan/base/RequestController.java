/*
 * Wraps OkGo so that each GET, POST or multipart upload reports to one RequestListener. The passed
 * tag is used as the request URL, and the caller's id lets the listener tell calls apart. Each
 * call flows from start to requestStart, and then either a network or cached body goes to
 * requestSuccess or a failure goes to requestError. The stored token from SPUtils is sent as a
 * "token" header on POST when non-empty and on GET always. POST and GET use
 * REQUEST_FAILED_READ_CACHE, under which a cached body can arrive as a success.
 */
package com.velretix.scan.base;

import android.content.Context;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.velretix.scan.bean.SpBean;
import com.velretix.scan.scanner.utils.SPUtils;
import com.velretix.scan.utils.StringUtils;

import java.io.File;
import java.util.Map;

public class RequestController {
    /**
     * Receives every callback; BaseActivity and BaseFragment each pass themselves here.
     */
    private RequestListener requestListener;
    /**
     * Used only for the POST error toast.
     */
    private Context context;


    public RequestController(RequestListener requestListener, Context context) {
        this.requestListener = requestListener;
        this.context = context;
    }


    public void post(final Map<String, String> params, final String tag, final int id) {
        // tag is the full URL handed to OkGo.
        final PostRequest request = OkGo.post(tag);
        if (params != null) {
            request.params(params);
        }
        String token = SPUtils.getInstance().getString(SpBean.token);
        // The header is skipped when no token is stored.
        if (!StringUtils.isEmpty(token)) {
            request.headers("token", token);
        }
        // A cache hit comes through onCacheSuccess and goes to the same requestSuccess path as a
        // live response, so the listener can't tell the two apart by callback.
        request.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                requestListener.requestSuccess(response.body(), id);
            }


            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                requestListener.requestStart(id);
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                requestListener.requestSuccess(response.body(), id);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                requestListener.requestError(response.body(), id);
                // Only POST failures toast the user; GET and upload errors go to the listener
                // alone.
                Toast.makeText(context, "网络开小差了", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void get(final Map<String, String> params, final String tag, final int id) {
        // For tag "/list" and params {page=2}, the key becomes "/list{page=2}" through the map's
        // toString, and with null params it is just "/list".
        final GetRequest request = OkGo.get(tag);
        // The cache key holds the params too, so GET calls with different params keep their own
        // cache entries.
        request.cacheKey(params == null ? tag : tag + params);
        // Unlike post, the header is set even when the stored token is empty.
        request.headers("token", SPUtils.getInstance().getString(SpBean.token));
        if (params != null) {
            request.params(params);
        }
        request.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                requestListener.requestSuccess(response.body(), id);
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                requestListener.requestStart(id);
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                requestListener.requestSuccess(response.body(), id);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                requestListener.requestError(response.body(), id);
            }
        });
    }



    /**
     * 上传单个文件
     *
     * @param params
     * @param tag
     * @param file
     * @param key
     * @param id
     */
    public void uploadFile(Map<String, String> params, String tag, File file, final String key, final int id) {
        // Uploads set no cache mode and add no token header, unlike post and get.
        PostRequest request = OkGo.post(tag);
        if (file != null) {
            // The file goes into the multipart body under the caller's key, and with a null file
            // only the plain params are sent.
            request.params(key, file);
        }
        request.isMultipart(true);
        request.params(params);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                requestListener.requestSuccess(response.body(), id);
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                requestListener.requestStart(id);
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                requestListener.requestSuccess(response.body(), id);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                requestListener.requestError(response.body(), id);
            }
        });


    }


    /**
     * Each callback carries the id given to the request, so one listener can run several calls and
     * route each response.
     */
    public interface RequestListener {
        void requestSuccess(String response, int id);

        void requestError(String response, int id);

        void requestStart(int id);
    }


}
