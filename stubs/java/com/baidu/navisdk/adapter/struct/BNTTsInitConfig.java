/*
 * The voice settings are gathered by a builder, and build() copies the path, the folder and the
 * three keys into final fields.
 */
package com.baidu.navisdk.adapter.struct;

import android.content.Context;

/**
 * Stand-in for the Baidu navigation SDK (not served; a navigation engine with its map data and voice is not rebuilt): the voice's settings and keys.
 */
public class BNTTsInitConfig {
    public final String sdcardRootPath;
    public final String appFolderName;
    public final String appId;
    public final String appKey;
    public final String secretKey;

    private BNTTsInitConfig(Builder builder) {
        sdcardRootPath = builder.sdcardRootPath;
        appFolderName = builder.appFolderName;
        appId = builder.appId;
        appKey = builder.appKey;
        secretKey = builder.secretKey;
    }

    public static class Builder {
        private Context context;
        private String sdcardRootPath;
        private String appFolderName;
        private String appId;
        private String appKey;
        private String secretKey;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder sdcardRootPath(String path) {
            sdcardRootPath = path;
            return this;
        }

        public Builder appFolderName(String name) {
            appFolderName = name;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder secretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public BNTTsInitConfig build() {
            return new BNTTsInitConfig(this);
        }
    }
}
