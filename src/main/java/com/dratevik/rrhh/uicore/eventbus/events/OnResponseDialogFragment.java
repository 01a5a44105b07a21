/*
 * Event-bus message carrying a dialog fragment's yes-or-no answer as an immutable boolean.
 */
package com.dratevik.rrhh.uicore.eventbus.events;

public class OnResponseDialogFragment {
    private final boolean response;

    public OnResponseDialogFragment(boolean response) {
        this.response = response;
    }

    public boolean isResponse() {
        return response;
    }
}
