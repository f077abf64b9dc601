/*
 * Native entry point that receives one channel config key and its value per call.
 */
package com.talveto.marketchannel;

public class MarketChannelJniIniter {
    public static native void setupConfig(String key, String val);
}
