package com.calvalio.base.service;

import android.content.Context;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.interfaces.NoticeCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.request.GetRequest;

import unnamed.RequestListener;

public class CommonServiceImpl implements ICommonService {

    @Override
    public void init(Context context) {
    }

    /** Fetches the login notice list; a failed request answers with an empty reply. */
    @Override
    public void getNoticeList(final NoticeCallback callback) {
        new GetRequest(GSCBaseConfig.getInstance().getPrimaryUrls())
                .setRequestPath(GSCBaseConfig.NOTICE_LIST_PATH)
                .execute(new RequestListener<String>() {
                    @Override
                    public void onSuccess(okhttp3.Request request, String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(okhttp3.Request request, HttpException exception) {
                        callback.onSuccess("");
                    }
                });
    }
}
