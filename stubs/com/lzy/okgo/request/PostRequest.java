/*
 * Stand-in for OkGo's PostRequest (com.lzy.okgo.request): parameters go into a form body, or a
 * multipart body when asked or when a file is given.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url, true);
    }
}
