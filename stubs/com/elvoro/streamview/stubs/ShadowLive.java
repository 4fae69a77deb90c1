package com.elvoro.streamview.stubs;

import com.elvoro.streamview.api.Live;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the recorder's native live library (IOTCAPIs, RDTAPIs, live), which does not
 * exist here: a Robolectric shadow of api/Live.
 */
@Implements(Live.class)
public class ShadowLive {

    /** Skips System.loadLibrary. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void nativeInit() {
    }

    @Implementation
    protected static void nativeRelease() {
    }
}
