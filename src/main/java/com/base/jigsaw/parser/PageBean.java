package com.base.jigsaw.parser;

import copy.google.json.JSON;

import java.util.List;
import java.util.Map;

/**
 * A page as its JSON describes it ({@link #parse}).
 */
public class PageBean {
    public String id;
    public AttrBean attr = new AttrBean();
    public OptionBean option = new OptionBean();
    public Map<String, String> trackData;
    public List<ComponentBean> children;

    /** The page in json; null for empty or malformed json. */
    public static PageBean parse(String json) {
        try {
            return new JSON().fromJson(json, PageBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public AttrBean getAttr() {
        return attr;
    }

    public OptionBean getOption() {
        return option;
    }

    public Map<String, String> getTrackData() {
        return trackData;
    }

    public List<ComponentBean> getChildren() {
        return children;
    }
}
