/*
 * Stand-in for the desugar runtime's ThrowableExtension (not served here): the one member the app
 * calls.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
