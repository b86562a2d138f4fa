/*
 * Application subclass that owns a process-wide Volley request queue and a static boolean flag.
 * onCreate stores the running application in the static instance, so getInstance and
 * getRequestQueue are meant for use after onCreate. The queue is built lazily from the application
 * context on first use. addToRequestQueue tags each request so a group can later be cancelled with
 * cancelAll on that tag.
 */
package com.dalvanix.weather.forecast.realtime.network;

import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class BaseApplication extends MultiDexApplication {

    public static final String TAG = BaseApplication.class.getSimpleName();

    private RequestQueue requestQueue;
    private static BaseApplication instance;

    /**
     * Static switch with no effect inside this class; only setFlag and clearFlag change it.
     */
    private static boolean flag = false;

    public static boolean isFlag() {
        return flag;
    }

    public static void setFlag() {
        BaseApplication.flag = true;
    }

    public static void clearFlag() {
        BaseApplication.flag = false;
    }

    public static synchronized BaseApplication getInstance() {
        if (instance == null)
            instance = new BaseApplication();
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built on the first call only; getApplicationContext needs the application attached,
            // which holds once onCreate has run.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        // Adding to the queue starts the request; it stays cancellable by the tag set on the line
        // above.
        getRequestQueue().add(req);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned here so getInstance returns the application object the platform created.
        instance = this;
        // Installs MultiDex for this process.
        MultiDex.install(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Asks the runtime for a garbage collection when the system reports low memory; the VM may
        // treat it as a hint only.
        Runtime.getRuntime().gc();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
