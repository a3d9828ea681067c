// Stand-in for the Iterable SDK's IterableInAppHandler (com.iterable:iterableapi, not served here): decides whether
// a newly received in-app message is shown at once.
package com.iterable.iterableapi;

public interface IterableInAppHandler {
    enum InAppResponse {
        SHOW,
        SKIP
    }

    InAppResponse onNewInApp(IterableInAppMessage message);
}
