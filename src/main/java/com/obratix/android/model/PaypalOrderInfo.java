package com.obratix.android.model;

/** An order handed to the cashier: the game, the order number and the host value it pays with. */
public class PaypalOrderInfo {
    private final String gameId;
    private final String orderNo;
    private String host;

    public PaypalOrderInfo(String gameId, String orderNo) {
        this.gameId = gameId;
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
