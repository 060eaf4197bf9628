// Stand-in for Tencent YSDK, a sign-in, billing and anti-addiction service that can't be had here.
package com.tencent.ysdk.framework.dynamic.manager;

public class PluginFileInfoBuilder {
    private final int mMaxHostVersion;
    private final int mMinHostVersion;
    private final int mVersionCode;
    private final String mFileMd5;
    private final String mFilePath;
    private final String mDownloadUrl;
    private final boolean mHasPreload;

    public PluginFileInfoBuilder(int maxHostVersion, int minHostVersion, int versionCode, String fileMd5,
                                 String filePath, String downloadUrl, boolean hasPreload) {
        mMaxHostVersion = maxHostVersion;
        mMinHostVersion = minHostVersion;
        mVersionCode = versionCode;
        mFileMd5 = fileMd5;
        mFilePath = filePath;
        mDownloadUrl = downloadUrl;
        mHasPreload = hasPreload;
    }

    public int getmMaxHostVersion() {
        return mMaxHostVersion;
    }

    public int getmMinHostVersion() {
        return mMinHostVersion;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getFileMd5() {
        return mFileMd5;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public boolean isHasPreload() {
        return mHasPreload;
    }
}
