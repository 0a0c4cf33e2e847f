package com.base.commonlib.device;

/** How a device value is read: REAL_TIME reads it now, not from a cache. */
public enum ValueType {
    REAL_TIME
}
