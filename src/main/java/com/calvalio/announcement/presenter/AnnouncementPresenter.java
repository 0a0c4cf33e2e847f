package com.calvalio.announcement.presenter;

import com.calvalio.announcement.model.AnnouncementInfoData;
import com.calvalio.announcement.model.AnnouncementResModel;
import com.calvalio.base.ErrorMessageUtil;
import com.calvalio.base.mvp.RequestCallback;

import copy.google.json.JSON;

/**
 * Loads the game's notices and answers them as an AnnouncementResModel.
 */
public class AnnouncementPresenter {

    public void loadAnnouncements(final RequestCallback callback) {
        new AnnouncementInfoData(false).fetchNotices(new RequestCallback<String>() {
            @Override
            public void onSuccess(String json) {
                AnnouncementResModel model;
                try {
                    model = new JSON().fromJson(json, AnnouncementResModel.class);
                } catch (RuntimeException e) {
                    callback.onFailure(ErrorMessageUtil.getCustomMessage("", "", "-10001"), -10001);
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
