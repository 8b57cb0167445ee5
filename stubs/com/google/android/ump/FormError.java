// Stand-in for Google's UMP SDK, which no registry here serves.
package com.google.android.ump;

public class FormError {
}
