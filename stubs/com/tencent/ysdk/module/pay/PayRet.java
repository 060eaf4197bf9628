// Stand-in for Tencent YSDK, a sign-in, billing and anti-addiction service that can't be had here.
// A new PayRet is unpaid.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret = -1;
    public int payState = -1;
    public int flag = -1;
}
