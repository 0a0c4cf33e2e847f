// Stand-in for the WeChat open SDK's response base class: what WeChat answers a request with.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
}
