// Stand-in for the WeChat open SDK's factory. No WeChat app here: the handle says WeChat is not
// installed unless a test's own call set wxAppInstalled; sent requests are kept in sentRequests.
// handleIntent hands the response WeChat put in the intent (extras RESP_*) to the handler.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    public static boolean wxAppInstalled = false;
    public static final List<BaseReq> sentRequests = new ArrayList<>();
    public static final String RESP_ERR_CODE = "wx_resp_err_code";
    public static final String RESP_ERR_STR = "wx_resp_err_str";
    public static final String RESP_TRANSACTION = "wx_resp_transaction";

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return id != null;
            }

            @Override
            public boolean isWXAppInstalled() {
                return wxAppInstalled;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return wxAppInstalled;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!wxAppInstalled || registered == null) {
                    return false;
                }
                sentRequests.add(req);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(RESP_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(RESP_ERR_CODE, 0);
                resp.errStr = intent.getStringExtra(RESP_ERR_STR);
                resp.transaction = intent.getStringExtra(RESP_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
