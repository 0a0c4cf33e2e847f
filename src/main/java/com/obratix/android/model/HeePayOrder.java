/*
 * Plain holder of the four order fields as strings, with getters and setters. Each field is null
 * until set, and nothing here checks the values.
 */
package com.obratix.android.model;

/** The Heepay order fields a quickpay_heepay link must carry. */
public class HeePayOrder {
    private String version;
    private String agentId;
    private String agentBillId;
    private String agentBillTime;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getAgentBillId() {
        return agentBillId;
    }

    public void setAgentBillId(String agentBillId) {
        this.agentBillId = agentBillId;
    }

    public String getAgentBillTime() {
        return agentBillTime;
    }

    public void setAgentBillTime(String agentBillTime) {
        this.agentBillTime = agentBillTime;
    }
}
