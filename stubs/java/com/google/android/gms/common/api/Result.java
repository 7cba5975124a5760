// Stand-in for Google Play services' Result (play-services-base): what a PendingResult delivers.
package com.google.android.gms.common.api;

/**
 * No getStatus(), which the library's Result declares.
 */
public interface Result {
}
