package com.brimezo.meivliao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.brimezo.meivliao.database.Entity.MyObjectBox;
import com.brimezo.meivliao.net.HeaderInterceptor;
import com.brimezo.meivliao.utils.AppHelper;
import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.concurrent.TimeUnit;

import io.objectbox.BoxStore;
import okhttp3.OkHttpClient;

/** The app's Application: sets up what the screens use from the start. */
public class BApplication extends Application {

    /** The application context, for code that has none of its own. */
    public static Context context;
    /**
     * The channel this build is distributed through, and its number. Some code behaves
     * differently for the special store channels (2000, 2001, 2005, 2006, 2010); this build
     * is the ordinary one.
     */
    public static int channelCode = 1000;
    public static String channel = "official";
    /** The app's tag in the server's web page addresses (terms, privacy). */
    public static String appTag = "meivliao";
    /** Parameters an install-attribution link passed to the app, sent on first sign-up (none here). */
    public static String restoreParams;

    /**
     * Null until the first getBoxStore call opens it.
     */
    private BoxStore boxStore;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so anything started below can already reach the context.
        context = this;
        // Every request goes through OkGo; HeaderInterceptor adds the app's headers and logs in
        // again when the server answers 888.
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build());
        // Many screens show pictures through ImageLoader.getInstance() without setting it up.
        // (A process that creates the Application again, as the test host does, drops the old setup.)
        if (ImageLoader.getInstance().isInited()) {
            // ImageLoader's init keeps a configuration already set, so the old one is destroyed
            // first to let this one take effect.
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // AppHelper keeps the open screens, so that going to the login screen closes the others.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppHelper.addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppHelper.removeActivity(activity);
            }

            // The remaining callbacks are required by the interface. AppHelper's list changes only
            // on create and destroy.
            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** The app's ObjectBox store, opened on first use. */
    public synchronized BoxStore getBoxStore() {
        // Synchronized, so two threads calling first still open a single store, and later calls
        // return that same store.
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().androidContext(this).build();
        }
        return boxStore;
    }
}
