package com.brivefen.gifmaker.utils;

import android.app.Application;
import android.content.Context;

/**
 * The application class. Gives code without a Context of its own (ImageUtils, the preferences)
 * the application context.
 */
public class AppGlobalContext extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
