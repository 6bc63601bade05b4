/*
 * The application object, kept in a static field so that code without a context of its own can
 * reach it; LitePal is set up before any activity runs.
 */
package com.prilatia.binao;

import android.app.Application;
import android.os.Environment;

import org.litepal.LitePal;

public class App extends Application {
    private static App context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // LitePal has to be initialized here, before ArticleRepository's first query or save.
        LitePal.initialize(this);
    }

    public static App getContext() {
        return context;
    }

    /** The folder that saved images are written to. */
    public String getImageDir() {
        return getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
    }
}
