package com.ironsource.sdk.h;

/** Stand-in for an ironSource SDK internal (renamed): a page, known by its name. */
public class c_2 {
    private final String name;

    public c_2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
