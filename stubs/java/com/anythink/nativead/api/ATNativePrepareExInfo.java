/*
 * Stand-in for the AnyThink ad SDK: options for binding a native ad; the stand-in needs none.
 */
package com.anythink.nativead.api;

public class ATNativePrepareExInfo {
}
