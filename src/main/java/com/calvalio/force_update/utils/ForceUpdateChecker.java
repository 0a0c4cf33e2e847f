package com.calvalio.force_update.utils;

import android.text.TextUtils;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.force_update.mvp.ForceUpBean;
import com.http.lib.exception.HttpException;
import com.http.lib.request.GetRequest;

import copy.google.json.JSON;
import unnamed.RequestListener;

/**
 * Asks the SDK server which game version the given server line requires. An update is required
 * when the server names a version other than this one; an unanswered or unreadable check lets the
 * game go on.
 */
public class ForceUpdateChecker {

    public void check(final ForceUpdateCallback callback, final String version, String serverType) {
        new GetRequest(GSCBaseConfig.getInstance().getPrimaryUrls())
                .setRequestPath(GSCBaseConfig.FORCE_UPDATE_PATH)
                .setParams("version", version)
                .setParams("server_type", serverType)
                .execute(new RequestListener<String>() {
                    @Override
                    public void onSuccess(okhttp3.Request request, String result) {
                        ForceUpBean data = null;
                        try {
                            Reply reply = new JSON().fromJson(result, Reply.class);
                            data = reply == null ? null : reply.data;
                        } catch (RuntimeException e) {
                            // Not JSON: no version named.
                        }
                        boolean isUpdate = data != null && !TextUtils.isEmpty(data.android_game_version)
                                && !data.android_game_version.equals(version);
                        callback.onResult(isUpdate, data);
                    }

                    @Override
                    public void onError(okhttp3.Request request, HttpException exception) {
                        callback.onResult(false, null);
                    }
                });
    }

    static class Reply {
        ForceUpBean data;
    }

    public interface ForceUpdateCallback {
        void onResult(boolean isUpdate, ForceUpBean data);
    }
}
