/*
 * Stand-in for the AnyThink ad SDK: a failed load's error.
 */
package com.anythink.core.api;

public class AdError {
    private final String info;

    public AdError(String info) {
        this.info = info;
    }

    public String getFullErrorInfo() {
        return info;
    }
}
