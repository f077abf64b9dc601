/*
 * Holds one application-wide Context, set by init and returned by the getters; getAppActivity
 * casts it, so init must receive an Activity for that getter to work.
 */
package com.talveto.component;

import android.app.Activity;
import android.content.Context;

public class ComponentManager {

    private static Context APP_CONTEXT = null;

    public static Context getAppContext() {
        return APP_CONTEXT;
    }

    public static Activity getAppActivity() {
        return (Activity) APP_CONTEXT;
    }

    public static void init(Context context) {
        APP_CONTEXT = context;
    }

    public static void destroy() {
    }
}
