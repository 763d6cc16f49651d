package com.a.a.a.a.a.a;

/**
 * Stand-in for the library helper, known only by its obfuscated name, that WirelessMgrHelper calls
 * in each catch: it prints the throwable's stack trace.
 */
public final class a {

    public static void a(Throwable throwable) {
        throwable.printStackTrace();
    }
}
