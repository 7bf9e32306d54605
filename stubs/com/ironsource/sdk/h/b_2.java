package com.ironsource.sdk.h;

/**
 * Stand-in for an ironSource SDK internal (renamed): the owner of the page store {@code d}. It has no
 * anonymous or inner class, as b_2$1 is a class of its own.
 */
public class b_2 {
    public final d_2 d;

    public b_2(d_2 d) {
        this.d = d;
    }
}
