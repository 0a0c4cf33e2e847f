// Stand-in for Play services' "not available" exception (com.google.android.gms.common).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
