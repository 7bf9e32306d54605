package com.facebook;

import android.content.Intent;

/** Stand-in for Facebook's callback manager: there is no sign-in activity, so no result is ever its own. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Always false here, while the real manager handles the login activity's result.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
