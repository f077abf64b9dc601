/*
 * Loads channel settings once from a properties resource in the app's assets, when the class is
 * first used, and keeps them as strings in a static map. initNative pushes every entry to native
 * code through MarketChannelJniIniter.setupConfig. getConfig exposes the same map to Java callers.
 */
package com.talveto.marketchannel;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MarketChannelConfigManager {
    public static final String MKCHNL_NAME = "market.channel.name";
    public static final String MKCHNL_YOUMI_CODE = "market.channel.youmi.code";

    private static final String LOG_TAG = "market channel mgr";
    private static Map<String, String> CONFIG = new HashMap<String, String>();

    static {
        InputStream in = null;
        try {
            in = MarketChannelConfigManager.class
                    .getResourceAsStream("/assets/marketchannel.properties");
            Properties props = new Properties();
            props.load(in);
            for (Map.Entry<Object, Object> entry : props.entrySet()) {
                CONFIG.put(entry.getKey().toString(), entry.getValue().toString());
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "load marketchannel.properties error!", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static void initNative() {
        // HashMap order is unspecified, so native code may receive the keys in any order.
        for (Map.Entry<String, String> entry : CONFIG.entrySet()) {
            Log.v(LOG_TAG, String.format("config:%s,%s", entry.getKey(), entry.getValue()));
            MarketChannelJniIniter.setupConfig(entry.getKey(), entry.getValue());
        }
    }

    public static Map<String, String> getConfig() {
        // Returns the live map rather than a copy, so changes callers make are seen here too.
        return CONFIG;
    }

}
