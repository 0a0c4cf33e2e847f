// Stand-in for Play services' "repairable" exception (com.google.android.gms.common).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
