package com.calvalio.base.model;

/**
 * The notice list reply; {@code open_login} "0" means login is closed.
 */
public class NoticeListResModel extends BaseResModel {
    public String open_login;
}
