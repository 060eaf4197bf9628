/*
 * Holds the metadata for one plugin file: host version bounds, version code, file path and MD5,
 * download URL, a preload flag, and lib and dex directories. Instances come either from the
 * builder constructor or from SharedPreferences through readFromSp. They are saved back with
 * writeToSp as one semicolon-joined string under the PACKAGE_NAME key. The read and write methods
 * depend on the same nine-field order, so adding or reordering a field means changing both.
 */
package com.tencent.ysdk.framework.dynamic.manager;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.ysdk.libware.file.Logger;

import java.io.Serializable;

public class PluginFileInfo
        implements Serializable
{
    public static final String PACKAGE_NAME = "com.tencent.ysdkcore";
    public static final String PLUGIN_NAME = "ysdkcore-debug";

    private int mMaxHostVersion;
    private int mMinHostVersion;
    private int mVersionCode;

    private String mFilePath;
    private String mFileMd5;
    private String mDownloadUrl;
    private boolean mHasPreload = false;
    private String mLibPath;
    private String mDexPath;

    public PluginFileInfo()
    {
    }

    /**
     * The lib and dex paths are not taken from the builder. They are derived from the version code
     * through PluginManager.makePluginDir.
     */
    PluginFileInfo(PluginFileInfoBuilder builder)
    {
        mMaxHostVersion = builder.getmMaxHostVersion();
        mMinHostVersion = builder.getmMinHostVersion();
        mVersionCode = builder.getVersionCode();
        mFileMd5 = builder.getFileMd5();
        mFilePath = builder.getFilePath();
        mLibPath = PluginManager.makePluginDir(mVersionCode, "lib");
        mDexPath = PluginManager.makePluginDir(mVersionCode, "dex");
        mDownloadUrl = builder.getDownloadUrl();
        mHasPreload = builder.isHasPreload();
    }

    public String getDexPath()
    {
        return mDexPath;
    }

    public String getFileMd5()
    {
        return mFileMd5;
    }

    public String getFilePath()
    {
        return mFilePath;
    }

    public String getLibPath()
    {
        return mLibPath;
    }

    public int getMaxHostVersion()
    {
        return mMaxHostVersion;
    }

    public int getMinHostVersion()
    {
        return mMinHostVersion;
    }

    public int getVersionCode()
    {
        return mVersionCode;
    }

    public boolean isHasPreload()
    {
        return mHasPreload;
    }

    /**
     * Fills this same instance and returns it. Returns null when sp is null, when the key is
     * absent, or when the stored string is empty. Fields are read by position, so no stored field
     * may contain a semicolon. A value that splits into fewer than nine parts throws
     * ArrayIndexOutOfBoundsException, and a non-numeric version part throws NumberFormatException.
     */
    public PluginFileInfo readFromSp(SharedPreferences sp)
    {
        if (sp == null)
        {
            Logger.d("YSDK_PLUGIN", "readFromSp sp null");
            return null;
        }

        if (!sp.contains(PACKAGE_NAME))
        {
            return null;
        }
        String jsonStr = sp.getString(PACKAGE_NAME, "");
        if (!TextUtils.isEmpty(jsonStr))
        {
            // Same field order as written by writeToSp
            String[] infos = jsonStr.split(";");
            mMaxHostVersion = Integer.parseInt(infos[0]);
            mMinHostVersion = Integer.parseInt(infos[1]);
            mVersionCode = Integer.parseInt(infos[2]);
            mFilePath = infos[3];
            mFileMd5 = infos[4];
            mDownloadUrl = infos[5];
            // Boolean.parseBoolean gives true only for "true", ignoring case; any other text reads
            // as false.
            mHasPreload = Boolean.parseBoolean(infos[6]);
            mLibPath = infos[7];
            mDexPath = infos[8];
            return this;
        }
        return null;
    }

    public void setPreload(boolean hasPreload)
    {
        mHasPreload = hasPreload;
    }

    @Override
    public String toString()
    {
        return "PluginInfo{" +
                "pluginName='" + PLUGIN_NAME + '\'' +
                ", packageName='" + PACKAGE_NAME + '\'' +
                ", versionCode=" + mVersionCode +
                ", filePath='" + mFilePath + '\'' +
                ", fileMd5='" + mFileMd5 + '\'' +
                ", downloadUrl='" + mDownloadUrl + '\'' +
                ", hasPreload=" + mHasPreload +
                '}';
    }

    /**
     * A null String field is appended as the text "null", and readFromSp reads it back as that
     * text. commit() writes synchronously.
     */
    public void writeToSp(SharedPreferences sp)
    {
        String value = new StringBuilder().append(mMaxHostVersion).append(";").append(mMinHostVersion).append(";").append(mVersionCode).append(";").append(mFilePath).append(";").append(mFileMd5).append(";").append(mDownloadUrl).append(";").append(mHasPreload).append(";").append(mLibPath).append(";").append(mDexPath).toString();
        sp.edit().putString(PACKAGE_NAME, value).commit();
    }
}
