// Stand-in for Xiaomi's purchase description (com.xiaomi.gamecenter.sdk.entry.MiBuyInfo): keeps what
// it is given for a run or test to read.
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfo {
    public String cpOrderId;
    public String cpUserInfo;
    public String productCode;
    public int amount;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
