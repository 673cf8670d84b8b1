// Stand-in for the consent SDK (UMP), which no registry here serves: consent is never required.
package com.google.android.ump;

public class FormError {
    public String getMessage() {
        return "";
    }
}
