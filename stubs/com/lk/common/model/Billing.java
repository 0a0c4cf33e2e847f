// Stand-in for LinkingSDK's purchase receipt (com.lk.common.model.Billing): callers only test it
// for null.
package com.lk.common.model;

public class Billing {
}
