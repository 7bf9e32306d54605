/*
 * Forwards each callback to the wrapped listener; on success it also passes the current time,
 * keyed by the argument's name, to the owner's d.
 */
package com.ironsource.sdk.h;

import com.ironsource.sdk.g.e_2;
import org.json.JSONObject;

public final class b_2$1 implements com.ironsource.sdk.k.c_2 {

    private com.ironsource.sdk.k.c_2 delegate;
    private b_2 owner;

    public b_2$1(b_2 owner, com.ironsource.sdk.k.c_2 delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void a(final c_2 page) {
        // This runs before the write, so an exception thrown by the delegate skips it.
        delegate.a(page);

        try {
            // Store the time at which this entry was last referenced
            JSONObject update = new JSONObject() {{
                put("lastReferencedTime", System.currentTimeMillis());
            }};

            owner.d.a(page.getName(), update);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void a(c_2 page, e_2 error) {
        // No timestamp is written on failure.
        delegate.a(page, error);
    }
}
