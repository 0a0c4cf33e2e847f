package com.base.gsc_data.model;

import com.base.gsc_data.interfaces.PreDefined;

import java.util.Map;

/**
 * The fields a data SDK request posts; a model built from {@link PreDefined} starts with the
 * game's id and key from its static data.
 */
public class DataUpModel {
    public String game_id;
    public String appkey;
    public String uid;
    public String action_name;

    public DataUpModel(PreDefined preDefined) {
        Map<String, Object> data = preDefined == null ? null : preDefined.getStaticData();
        if (data != null) {
            game_id = data.get("GAME_ID") == null ? null : data.get("GAME_ID").toString();
            appkey = data.get("APP_KEY") == null ? null : data.get("APP_KEY").toString();
        }
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }
}
