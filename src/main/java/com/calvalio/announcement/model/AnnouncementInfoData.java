/*
 * Requests the game's notice list from the marketing servers and hands the raw response text to a
 * ResultCallback. The game id is the only parameter, and isActivityNotice, fixed at construction,
 * picks between the activity-notice and the general notice endpoint. A body that passes the
 * JSON-object check goes to onSuccess as the string; any other body becomes onFailure with code
 * -10001, and an HTTP error becomes onFailure with its own message and code. In each case
 * onComplete follows, unless the callback is null.
 */
package com.calvalio.announcement.model;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.mvp.BaseRequestModel;
import com.calvalio.base.mvp.ResultCallback;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.cobbler.patch.PatchProxy;
import com.http.lib.exception.HttpException;

import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import unnamed.DomainTrackingCallback;

public class AnnouncementInfoData extends BaseRequestModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean isActivityNotice;

    /**
     * Base URLs for the request come from GSCBaseConfig.marketingUrls.
     */
    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.marketingUrls;
    }

    public AnnouncementInfoData(boolean isActivityNotice) {
        this.isActivityNotice = isActivityNotice;
    }

    public void fetchNotices(ResultCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 3929,
                new Class[]{ResultCallback.class}, void.class).isSupported) {
            return;
        }
        // Double-brace map whose only entry is game_id, read when fetchNotices runs.
        execute(new HashMap<String, Object>() {{
            put("game_id", UpDataModel.getGame_id());
        }}, isActivityNotice ? "/game-marketing/ac/notice/game/list" : "/game-marketing/notice/game/list", 1000L,
                0, new DomainTrackingCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Request request, Object o) {
                        if (PatchProxy.proxy(new Object[]{request, o}, this, changeQuickRedirect, false, 3932,
                                new Class[]{Request.class, Object.class}, void.class).isSupported) {
                            return;
                        }
                        onSuccess(request, (String) o);
                    }

                    public void onSuccess(Request request, String o) {
                        if (PatchProxy.proxy(new Object[]{request, o}, this, changeQuickRedirect, false, 3930,
                                new Class[]{Request.class, String.class}, void.class).isSupported) {
                            return;
                        }
                        // The base callback runs first, so its handling happens even when no
                        // ResultCallback was given.
                        super.onSuccess(request, o);
                        if (callback == null) {
                            return;
                        }
                        if (CommonTools.checkIsJSONObject(o)) {
                            callback.onSuccess(o);
                        } else {
                            // -10001 is used both as the failure code and, as text, inside the
                            // built error message.
                            callback.onFailure(ErrorMessageUtils.buildErrorMessage("", "", String.valueOf(-10001)),
                                    -10001);
                        }
                        callback.onComplete();

                    }

                    @Override
                    public void onError(Request request, HttpException e) {
                        if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect, false, 3931,
                                new Class[]{Request.class, HttpException.class}, void.class).isSupported) {
                            return;
                        }
                        // The base handling again runs before the null check on the callback.
                        super.onError(request, e);
                        if (callback == null) {
                            return;
                        }
                        callback.onFailure(ErrorMessageUtils.getErrorMessage(e), e.getErrorCode());
                        callback.onComplete();
                    }
                });
    }
}
