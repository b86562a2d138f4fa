/*
 * Both overloads build the same Volley GET and send it to BaseApplication's queue under the given
 * tag. The callback's boolean tells success from failure, and its second argument is then the
 * String body or the VolleyError. Volley delivers both listeners on the main thread, which is why
 * the tests run the main looper while they wait.
 */
package com.dalvanix.weather.forecast.realtime.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

/**
 * A GET queued under a tag, so that cancelAll(tag) reaches it (Volley matches tags by identity, so
 * the tag is interned); the callback gets the body or the error.
 */
public class NetworkRequest {

    /**
     * Forwards to the overload without a Context and builds the same request.
     */
    public void execute(Context context, String url, String tag, boolean shouldCache, ResponseCallback callback) {
        execute(url, tag, shouldCache, callback);
    }

    public void execute(String url, String tag, boolean shouldCache, final ResponseCallback callback) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A success passes true with the body as a String.
                callback.onResponse(true, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure passes false with the VolleyError itself, so callers must check the
                // flag before casting.
                callback.onResponse(false, error);
            }
        });
        // With caching enabled, Volley may answer a repeated URL from its response cache.
        request.setShouldCache(shouldCache);
        // The tag must not be null, because intern() is called on it.
        BaseApplication.getInstance().addToRequestQueue(request, tag.intern());
    }
}
