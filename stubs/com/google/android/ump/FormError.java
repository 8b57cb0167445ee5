// Stand-in for Google's UMP SDK, which no registry here serves: the error that a listener receives.
package com.google.android.ump;

public class FormError {
}
