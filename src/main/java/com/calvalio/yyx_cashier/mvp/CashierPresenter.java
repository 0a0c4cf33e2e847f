/*
 * Drives the cloud cashier. addOrder and queryOrder hand their params to post, which adds the
 * user's uid and access_key and sends the request to the order server. An Answer subclass then
 * parses the reply into its model and picks the view callback. pay hands the pay data to
 * CloudGameSdk and reports either the first failed start or the finish exactly once, on the main
 * thread, through onPayCommunicationFinish.
 */
package com.calvalio.yyx_cashier.mvp;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.yyx.base.CloudGameSdk;
import com.calvalio.yyx.base.PayListener;
import com.calvalio.yyx_cashier.model.YyxAddOrderResModel;
import com.calvalio.yyx_cashier.model.YyxQueryOrderResModel;
import com.http.lib.exception.HttpException;
import com.http.lib.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

import copy.google.json.JSON;
import unnamed.HttpUtils;
import unnamed.RequestListener;

/**
 * The cloud cashier: orders and order queries go to the order server; the pay itself goes through
 * the cloud game channel to the cloud host, whose finish comes back as onPayCommunicationFinish.
 */
public class CashierPresenter extends BasePresenter<CashierView> {

    /** Places the game's order for the user. */
    public void addOrder(OrderReqModel orderReq, UserInfoModel userInfo) {
        // Only the trade number and product id are taken from the order request; post adds the
        // user's fields.
        Map<String, Object> params = new HashMap<>();
        params.put("out_trade_no", orderReq.getOut_trade_no());
        params.put("product_id", orderReq.getProduct_id());
        post(GSCBaseConfig.CLOUD_ADD_ORDER_PATH, params, userInfo, new Answer<YyxAddOrderResModel>(YyxAddOrderResModel.class) {
            @Override
            void onAnswer(YyxAddOrderResModel model) {
                // Code "0" means the order was placed. Any other parsed code is a server refusal,
                // reported with isNetWorkError false.
                if ("0".equals(model.code)) {
                    getView().onOrderAdded(model);
                } else {
                    getView().onAddOrderFailed(model, false);
                }
            }

            @Override
            void onFailure(String code, String message) {
                YyxAddOrderResModel model = new YyxAddOrderResModel();
                model.code = code;
                model.message = message;
                model.custom_message = message;
                // true marks every failure that is not a parsed answer: an HTTP error, and also an
                // unreadable body, which Answer turns into code "-1".
                getView().onAddOrderFailed(model, true);
            }
        });
    }

    /** Queries the order; payType "1" Alipay, "2" WeChat. */
    public void queryOrder(String orderNo, final String payType, UserInfoModel userInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_no", orderNo);
        // The pay type goes to the server and is also handed back unchanged with whichever query
        // callback fires.
        params.put("pay_type", payType);
        post(GSCBaseConfig.CLOUD_QUERY_ORDER_PATH, params, userInfo, new Answer<YyxQueryOrderResModel>(YyxQueryOrderResModel.class) {
            @Override
            void onAnswer(YyxQueryOrderResModel model) {
                if ("0".equals(model.code)) {
                    getView().onQuerySuccess(model, payType);
                } else {
                    getView().onQueryOrderError(model, payType);
                }
            }

            @Override
            void onFailure(String code, String message) {
                YyxQueryOrderResModel model = new YyxQueryOrderResModel();
                model.code = code;
                model.message = message;
                model.custom_message = message;
                // Network errors and unreadable answers share onQueryOrderError with server
                // refusals, so only the code tells them apart.
                getView().onQueryOrderError(model, payType);
            }
        });
    }

    /**
     * Sends the pay to the cloud host; payType "2" Alipay, "1" WeChat. The first failure or the
     * finish reaches the view once, with the pay type sent.
     */
    public void pay(String data, final String payType) {
        CloudGameSdk.getInstance().pay(data, payType, new PayListener() {
            // finish sets this once. It is guarded by the listener's own lock because the channel
            // calls onPayStart and onPayFinish from its own threads.
            private boolean finished;

            @Override
            public void onPayStart(int code, String msg, String pay_type) {
                // A failed start counts as the finish, so a later onPayFinish for the same pay is
                // dropped. Code 0 at start reports nothing.
                if (code != 0) {
                    finish(code, msg);
                }
            }

            @Override
            public void onPayFinish(int code, String msg, String pay_type) {
                // The finish code passes through as the view's flag, with 0 meaning the host
                // finished the pay.
                finish(code, msg);
            }

            @Override
            public void messageInit(int code, String msg, String pay_type) {
            }

            @Override
            public void report(int code, String msg) {
            }

            private void finish(final int code, final String msg) {
                // The test and the set happen together under the lock, so of two racing calls only
                // one gets past. The UI post stays outside the lock.
                synchronized (this) {
                    if (finished) {
                        return;
                    }
                    finished = true;
                }
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewDetached()) {
                            // payType is the value given to pay, not the pay_type the channel
                            // reports.
                            getView().onPayCommunicationFinish(code, msg, payType);
                        }
                    }
                });
            }
        });
    }

    private void post(String path, Map<String, Object> params, UserInfoModel userInfo, final Answer<?> answer) {
        // userInfo must be non-null. Its uid and access_key are added after the caller's params.
        new PostRequest(GSCBaseConfig.getInstance().getPrimaryUrls())
                .setRequestPath(path)
                .setParams(params)
                .setParams("uid", userInfo.uid)
                .setParams("access_key", userInfo.access_key)
                .execute(answer);
    }

    /** Reads the server's JSON answer into its model; nothing reaches a detached view. */
    private abstract class Answer<T> extends RequestListener<String> {
        /**
         * This is the model class handed to the JSON parser, needed because the type argument T is
         * not available at run time.
         */
        private final Class<T> type;

        Answer(Class<T> type) {
            this.type = type;
        }

        abstract void onAnswer(T model);

        abstract void onFailure(String code, String message);

        @Override
        public void onSuccess(okhttp3.Request request, String result) {
            // A detached view skips both parsing and the callbacks, so onAnswer and onFailure can
            // call getView() without checking first.
            if (isViewDetached()) {
                return;
            }
            T model;
            try {
                // Parse errors are caught here, so a bad body becomes code "-1" through onFailure
                // instead of an exception in the HTTP callback.
                model = new JSON().fromJson(result, type);
            } catch (RuntimeException e) {
                model = null;
            }
            if (model == null) {
                onFailure("-1", "answer unreadable");
            } else {
                onAnswer(model);
            }
        }

        @Override
        public void onError(okhttp3.Request request, HttpException exception) {
            // The same detach rule as onSuccess applies. The error code becomes text; for example,
            // a failed connection arrives as "1001".
            if (!isViewDetached()) {
                onFailure(String.valueOf(exception.getErrorCode()), exception.getMessage());
            }
        }
    }
}
