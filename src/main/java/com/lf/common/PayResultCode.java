/*
 * Integer result codes for a payment outcome: success, failure, cancellation, or unknown status.
 */
package com.lf.common;

public class PayResultCode {
    /** 支付成功 */
    public static final int CODE_PAY_SUCCESS = 10;
    /** 支付不成功 */
    public static final int CODE_PAY_FAIL = 11;
    /** 支付取消 */
    public static final int CODE_PAY_CANCEL = 33;
    /** 支付状态未知 */
    public static final int CODE_PAY_UNKNOWN = 34;
}
