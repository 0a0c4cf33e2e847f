/*
 * Fetches the notice JSON, parses it into an AnnouncementResModel and passes the model, or any
 * failure, on to the caller's callback; onComplete is forwarded as the fetch sends it.
 */
package com.calvalio.announcement.presenter;

import com.calvalio.announcement.model.AnnouncementInfoData;
import com.calvalio.announcement.model.AnnouncementResModel;
import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.mvp.ResultCallback;

import copy.google.json.JSON;

/**
 * Loads the game's notices and answers them as an AnnouncementResModel.
 */
public class AnnouncementPresenter {

    public void loadAnnouncements(final ResultCallback callback) {
        new AnnouncementInfoData(false).fetchNotices(new ResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                AnnouncementResModel model;
                try {
                    model = new JSON().fromJson(json, AnnouncementResModel.class);
                } catch (RuntimeException e) {
                    callback.onFailure(ErrorMessageUtils.buildErrorMessage("", "", "-10001"), -10001);
                    return;
                }
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                callback.onFailure(errorMessage, errorCode);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }
}
