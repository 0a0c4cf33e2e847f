/*
 * Platform keys whose name() strings key the config, panel and handler switch.
 */
package com.base.socializelib.config;

public enum SharePlatform {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCL, SINA, DYNAMIC
}
