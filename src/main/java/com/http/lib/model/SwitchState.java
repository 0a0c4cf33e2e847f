/*
 * Line-switch state: not switched, switched, or every line failed.
 */
package com.http.lib.model;

/**
 * 切线状态：未切线、已切线、所有线路均失败
 */
public enum SwitchState {
    NO_SWITCH,
    SWITCHED,
    ALL_FAILED
}
