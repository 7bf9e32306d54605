/*
 * One shared calls list records every delegate call and every store write in order. A single
 * equality check therefore proves three things: the order of loading and storing, that a
 * JSONException thrown by the store does not stop the next page, and that a failure never reaches
 * the store.
 */
package com.ironsource.sdk.h;

import static org.junit.Assert.assertEquals;

import com.ironsource.sdk.g.e_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/** b_2$1 forwards to its delegate first, then stamps lastReferencedTime; a failing store blocks nothing. */
public class PageListenerTest {

    @Test
    public void forwardsThenStampsTheReferencedTime() {
        final List<String> calls = new ArrayList<>();
        // Taken before any listener call, so a time stamped later must be at least this value; the
        // store records only that comparison, which keeps clock values out of the expected text.
        final long before = System.currentTimeMillis();
        com.ironsource.sdk.k.c_2 delegate = new com.ironsource.sdk.k.c_2() {
            @Override
            public void a(c_2 page) {
                calls.add("loaded " + page.getName());
            }

            @Override
            public void a(c_2 page, e_2 error) {
                calls.add("failed " + page.getName() + " " + error.getMessage());
            }
        };
        b_2 owner = new b_2(new d_2() {
            @Override
            public void a(String name, JSONObject json) throws JSONException {
                calls.add("stored " + name + " " + (json.getLong("lastReferencedTime") >= before));
                // Throwing only for the first page shows that the listener absorbs the store's
                // failure: "wall" is still loaded and stored after it.
                if (name.equals("bad")) {
                    throw new JSONException("store full");
                }
            }
        });
        b_2$1 listener = new b_2$1(owner, delegate);

        listener.a(new c_2("bad"));
        listener.a(new c_2("wall"));
        // The failure path writes no "stored" entry, so the listener stamps lastReferencedTime
        // only when a page has loaded.
        listener.a(new c_2("wall"), new e_2("timeout"));

        assertEquals(Arrays.asList("loaded bad", "stored bad true", "loaded wall", "stored wall true",
                "failed wall timeout"), calls);
    }
}
