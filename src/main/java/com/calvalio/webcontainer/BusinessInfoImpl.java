/*
 * Each answer is serialized on demand with the JSON helper, so every call reflects the current
 * device map, SDK fields and session user rather than an earlier snapshot.
 */
package com.calvalio.webcontainer;

import com.base.deviceutils.BaseDevice;
import com.base.deviceutils.BaseDeviceGame;
import com.base.router.launcher.Router;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.UserInfoService;

import java.util.HashMap;
import java.util.Map;

import copy.google.json.JSON;

/**
 * The collected device info, the game's ids and the session's account, as JSON.
 */
public class BusinessInfoImpl implements BusinessInfo {

    @Override
    public String getDeviceInfo() {
        return new JSON().toJson(BaseDeviceGame.bsGameMap);
    }

    @Override
    public String getGameInfo() {
        Map<String, String> game = new HashMap<>();
        game.put("app_id", BaseDevice.app_id);
        game.put("server_id", BaseDevice.server_id);
        // The key written is merchant_id while the field read is merchant_ids.
        game.put("merchant_id", BaseDevice.merchant_ids);
        game.put("sdk_ver", BaseDevice.sdkVer);
        return new JSON().toJson(game);
    }

    @Override
    public String getUserInfo() {
        UserInfoService service = Router.getInstance().navigation(UserInfoService.class);
        // A missing service or a missing user both give an empty JSON object rather than null.
        UserInfoModel user = service == null ? null : service.getUserInfo();
        return user == null ? "{}" : new JSON().toJson(user);
    }
}
