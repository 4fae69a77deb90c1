package com.elvoro.streamview.stubs;

import com.elvoro.streamview.api.Playback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the recorder's native playback library (IOTCAPIs, RDTAPIs, playback), which does
 * not exist here: a Robolectric shadow of api/Playback.
 */
@Implements(Playback.class)
public class ShadowPlayback {

    /** Skips System.loadLibrary. */
    @Implementation
    protected static void __staticInitializer__() {
    }
}
