package com.calvalio.base.model;

/**
 * The CDN config answer; code "0" means it is valid.
 */
public class ConfigResModel {
    public String code;
}
