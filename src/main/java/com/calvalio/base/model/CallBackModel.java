package com.calvalio.base.model;

/**
 * A pay result for the game: code "0" paid, others failed; the game's trade id and the order.
 */
public class CallBackModel {
    public String code;
    public String msg;
    public String tradeId;
    public String orderNo;

    public CallBackModel(String code, String msg, String tradeId) {
        this(code, msg, tradeId, "");
    }

    public CallBackModel(String code, String msg, String tradeId, String orderNo) {
        this.code = code;
        this.msg = msg;
        this.tradeId = tradeId;
        this.orderNo = orderNo;
    }
}
