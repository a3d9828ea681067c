// Stand-in for the Iterable SDK's IterableHelper callbacks (com.iterable:iterableapi, not served here).
package com.iterable.iterableapi;

import android.net.Uri;

public class IterableHelper {
    /** Told the link a person tapped in a shown in-app message. */
    public interface IterableUrlCallback {
        void execute(Uri url);
    }
}
