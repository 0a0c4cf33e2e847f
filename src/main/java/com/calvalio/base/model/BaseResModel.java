package com.calvalio.base.model;

/**
 * The fields every server reply carries.
 */
public class BaseResModel {
    public String code;
    public String message;
    public String custom_message;
}
