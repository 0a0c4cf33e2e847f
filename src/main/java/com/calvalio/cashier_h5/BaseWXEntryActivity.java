/*
 * Receives WeChat SDK callbacks and rebroadcasts the result inside the app. onCreate registers the
 * activity as handler for its launching intent when UpDataModel.wxappid is set; otherwise it
 * reports failure at once and closes. onNewIntent passes later intents to the same API object.
 * onResp stores errCode and a combined message, sends a pay-result broadcast and a share-result
 * broadcast, then finishes; the code and message fields carry that state from onResp to
 * sendBroadcast.
 */
package com.calvalio.cashier_h5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

        /**
         * These values are compared against the SDK response errCode in parseShareResult.
         */
        public static final int WEI_PAY_RESULT_SUCCESS = 0;          //成功
        public static final int WEI_PAY_RESULT_FAILED = -1;            //失败
        public static final int WEI_PAY_RESULT_CANCEL = -2;           // 取消
        public static final int WEI_PAY_RESULT_UNKNOWN_ERROR = -3;     // 不知名错误

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Stays null when wxappid was empty; onNewIntent checks for that before use.
         */
        public IWXAPI api;
        /**
         * Starts at -3, so a broadcast sent before any response, as on the missing-appid path,
         * carries -3 with an empty message.
         */
        public int code = WEI_PAY_RESULT_UNKNOWN_ERROR;
        public String message = "";

        @Override
        public void onCreate(Bundle savedInstanceState) {
            if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5042,
                    new Class[]{Bundle.class}, void.class).isSupported) {
                return;
            }
            super.onCreate(savedInstanceState);
            setContentView(ResourceUtil.getLayoutId(this,"gsc_activity_pay_result"));
            // TextUtils.isEmpty treats a null appid and an empty appid the same way.
            if(!TextUtils.isEmpty(UpDataModel.wxappid)){
                api = WXAPIFactory.createWXAPI(this, UpDataModel.wxappid);
                api.handleIntent(getIntent(), this);
            }else{
                // Without an appid both broadcasts still go out: the pay result with the initial
                // -3 and empty message, then the share result 201 with a null message.
                sendBroadcast();
                sendShareBroadCast(ST_CODE_ERROR_CANCEL,null);
                finish();
            }
        }

        @Override
        public void onNewIntent(Intent intent) {
            if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 5043,
                    new Class[]{Intent.class}, void.class).isSupported) {
                return;
            }
            super.onNewIntent(intent);
            // setIntent makes getIntent return this newest intent from now on.
            setIntent(intent);
            if (api != null) {
                api.handleIntent(intent, this);
            }
        }

        @Override
        public void onReq(BaseReq baseReq) {

        }

        @Override
        public void onResp(BaseResp resp) {
            if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 5044,
                    new Class[]{BaseResp.class}, void.class).isSupported) {
                return;
            }
            // Example: errCode -2 with errStr "no" and transaction "t1" gives code -2 and message
            // "no------t1"; a null errStr shows as "null" in the joined string.
            code = resp.errCode;
            message = resp.errStr + "------" + resp.transaction;
            // The pay-result broadcast is sent only after code and message are stored, because
            // sendBroadcast reads those fields; finish runs after both broadcasts.
            sendBroadcast();
            parseShareResult(resp);
            finish();
        }

        /**
         * Status codes placed in the share-result broadcast.
         */
        public static final int ST_CODE_SUCCESSED      = 200;
        public static final int ST_CODE_ERROR_CANCEL   = 201;
        public static final int ST_CODE_ERROR          = 202;

        private void parseShareResult(BaseResp resp) {
            if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 5046,
                    new Class[]{BaseResp.class}, void.class).isSupported) {
                return;
            }
            int code;
            try {
                // The mapping is 0 to 200, -2 to 201, and -3 to 202 with errStr as the message; an
                // errCode with no case here, such as -1, sends no share broadcast.
                switch (resp.errCode) {
                    case WEI_PAY_RESULT_SUCCESS:
                        code = ST_CODE_SUCCESSED;
                        sendShareBroadCast(code, null);
                        break;
                    case WEI_PAY_RESULT_CANCEL:
                        code = ST_CODE_ERROR_CANCEL;
                        sendShareBroadCast(code, null);
                        break;
                    case WEI_PAY_RESULT_UNKNOWN_ERROR:
                        code = ST_CODE_ERROR;
                        sendShareBroadCast(code, resp.errStr);
                        break;
                }
            }catch (Exception e){}
        }

        private void sendBroadcast() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5045, new Class[0],
                    void.class).isSupported) {
                return;
            }
            Intent r = new Intent();
            // The extras come from the fields, not from arguments, so the values last stored by
            // onResp, or the defaults, are sent.
            r.putExtra("wei_pay_result",code);
            r.putExtra("wei_pay_result_message",message);
            r.setAction("");
            String packageName = getPackageName();
            // When the package name is known, delivery is limited to this app's package.
            if (!TextUtils.isEmpty(packageName)) {
                r.setPackage(packageName);
            }
            sendBroadcast(r);
        }

        private void sendShareBroadCast(int code, String msg) {
            if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 5047,
                    new Class[]{int.class, String.class}, void.class).isSupported) {
                return;
            }
            Intent intent;
            try {
                intent = new Intent("com.base.share.wechat.result");
                // status_msg is null for success and cancel, and holds errStr only for code 202.
                intent.putExtra("status_code", code);
                intent.putExtra("status_msg", msg);
                sendBroadcast(intent);
            }catch (Exception e){}
        }
}
