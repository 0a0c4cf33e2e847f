package com.calvalio.yyx_cashier.model;

import com.calvalio.base.model.BaseResModel;

/**
 * The order server's answer to a new order: the order and the cashier page that pays it.
 */
public class YyxAddOrderResModel extends BaseResModel {
    public String requestId;
    public String order_no;
    public String wx_appid;
    public String cashier_url;
}
