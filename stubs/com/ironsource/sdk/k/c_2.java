package com.ironsource.sdk.k;

import com.ironsource.sdk.g.e_2;

/** Stand-in for an ironSource SDK internal (renamed): the listener told whether a page loaded. */
public interface c_2 {
    void a(com.ironsource.sdk.h.c_2 page);

    void a(com.ironsource.sdk.h.c_2 page, e_2 error);
}
