// Stand-in for the Kuklu SDK's obfuscated class g (a precondition check), not the real one. The
// SDK's names are obfuscated; they are kept as the app calls them.
package com.kuklu.common;

public class g {

    // Fails on a null argument.
    public static void a(Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
    }
}
