package com.base.jigsaw.parser;

import java.util.List;

/**
 * One component of a page: its builder name ("view", "text", "image", "button", "gsText" or a
 * nested "layout"), id, attributes, options and children.
 */
public class ComponentBean {
    public String componentName;
    public String id;
    public AttrBean attr = new AttrBean();
    public OptionBean option = new OptionBean();
    public List<ComponentBean> children;

    public String getComponentName() {
        return componentName;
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

    public List<ComponentBean> getChildren() {
        return children;
    }
}
