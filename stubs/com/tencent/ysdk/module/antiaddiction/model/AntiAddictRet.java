// Stand-in for Tencent YSDK, a sign-in, billing and anti-addiction service that can't be had here.
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public int type;
    public int modal;
    public String title = "";
    public String content = "";
    public String url = "";
}
