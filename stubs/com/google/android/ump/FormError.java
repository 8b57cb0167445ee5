// Stand-in for Google's UMP SDK.
package com.google.android.ump;

/**
 * This stub has no error code or message, unlike UMP's FormError.
 */
public class FormError {
}
