package com.baidu.navisdk.adapter;

import com.baidu.navisdk.adapter.struct.BNTTsInitConfig;

/**
 * Stand-in for the Baidu navigation SDK (not served; a navigation engine with its map data and voice is not rebuilt): the voice; there is no speech
 * device here, so it only keeps its settings.
 */
public class IBNTTSManager {
    private BNTTsInitConfig config;

    public BNTTsInitConfig getConfig() {
        return config;
    }

    public void initTTS(BNTTsInitConfig config) {
        this.config = config;
    }
}
