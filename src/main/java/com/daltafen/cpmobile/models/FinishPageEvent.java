/*
 * Immutable one-flag event: the flag is fixed when the event is built and is only read back
 * through isFinish.
 */
package com.daltafen.cpmobile.models;

/**
 * EventBus event that tells the open sign-up/sign-in screens to close.
 */
public class FinishPageEvent {
    private boolean finish;

    public FinishPageEvent(boolean finish) {
        this.finish = finish;
    }

    public boolean isFinish() {
        return finish;
    }
}
