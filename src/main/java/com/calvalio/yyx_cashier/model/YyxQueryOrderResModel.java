package com.calvalio.yyx_cashier.model;

import com.calvalio.base.model.BaseResModel;

/**
 * The order server's answer to an order query: pay_status "1" paid, "0" not yet, others failed.
 */
public class YyxQueryOrderResModel extends BaseResModel {
    public String pay_status;
}
