// Stand-in for Iterable's own service (outside the app): the in-app messages it holds for the signed-in user,
// delivered to the SDK stand-in's in-app manager as its sync would bring them.
package com.iterable.iterableapi;

import java.util.ArrayList;
import java.util.List;

public final class IterableService {
    private IterableService() {
    }

    /** A campaign sends the user an in-app message kept in the inbox (silent: only in the inbox, never shown on arrival). */
    public static void deliverInboxMessage(String html, boolean silent) {
        IterableInAppManager manager = IterableApi.getInstance().getInAppManager();
        List<IterableInAppMessage> held = new ArrayList<>(manager.getMessages());
        held.add(new IterableInAppMessage(html, true, silent));
        manager.syncMessages(held);
    }
}
