package com.calvalio.base.model;

/**
 * One login button of the config: its type ("APPLE", "ACCT", "VISITOR") and an icon address.
 */
public class ConfigLoginOptionResModel {
    public String loginType;
    public String icon;
}
