package com.ironsource.sdk.g;

/** Stand-in for an ironSource SDK internal (renamed): why a page failed. */
public class e_2 extends Exception {
    public e_2(String message) {
        super(message);
    }
}
