/*
 * Playback state sits in static fields, so a second open closes the first; start runs play on a
 * daemon thread that takes each frame under the class lock and hands it on outside it, and a
 * thread that is no longer the current player returns at its next frame.
 */
package com.elvoro.streamview.stubs;

import com.elvoro.streamview.api.Playback;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Stand-in for the recorder's native playback library (IOTCAPIs, RDTAPIs, playback), which does
 * not exist here: a Robolectric shadow of api/Playback. It opens an MP4 file with jcodec and,
 * while started, hands its decoded frames in order to methodCallback of the object given; pause
 * holds the current frame, and the shot answers it.
 */
@Implements(Playback.class)
public class ShadowPlayback {
    private static FrameGrab grab;
    private static Object target;
    private static Method callback;
    private static Thread player;
    private static volatile boolean playing;
    private static int[] screen;
    private static int width;
    private static int height;

    /** Skips System.loadLibrary. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static synchronized int nativePlaybackOpen(Object thiz, String fileName) {
        nativePlaybackClose();
        try {
            grab = FrameGrab.createFrameGrab(NIOUtils.readableChannel(new File(fileName)));
            callback = thiz.getClass().getMethod("methodCallback", int[].class, int.class, int.class);
        } catch (Exception e) {
            grab = null;
            return -1;
        }
        target = thiz;
        return 0;
    }

    @Implementation
    protected static synchronized int nativePlaybackStart() {
        if (grab == null) {
            return -1;
        }
        if (!playing) {
            playing = true;
            player = new Thread(ShadowPlayback::play, "playback");
            player.setDaemon(true);
            player.start();
        }
        return 0;
    }

    @Implementation
    protected static synchronized int nativePlaybackPause() {
        if (grab == null) {
            return -1;
        }
        playing = false;
        return 0;
    }

    @Implementation
    protected static synchronized int nativePlaybackClose() {
        if (grab == null) {
            return -1;
        }
        playing = false;
        grab = null;
        return 0;
    }

    /** Keeps the current frame for nativeGetScreen; -1 when none has been shown yet. */
    @Implementation
    protected static synchronized int nativePlaybackShot(String fileName) {
        return screen == null ? -1 : 0;
    }

    @Implementation
    protected static synchronized int[] nativeGetScreen() {
        return screen;
    }

    @Implementation
    protected static synchronized int nativeGetWidth() {
        return width;
    }

    @Implementation
    protected static synchronized int nativeGetHeight() {
        return height;
    }

    /** Hands on the next frame every ShadowLive.FRAME_INTERVAL_MS until paused, closed or ended. */
    private static void play() {
        while (playing) {
            int[] frame;
            Object to;
            synchronized (ShadowPlayback.class) {
                if (!playing || grab == null || Thread.currentThread() != player) {
                    return;
                }
                try {
                    Picture picture = grab.getNativeFrame();
                    if (picture == null) {
                        playing = false;
                        return;
                    }
                    frame = toArgb(picture);
                } catch (Exception e) {
                    playing = false;
                    return;
                }
                to = target;
            }
            try {
                callback.invoke(to, frame, width, height);
                Thread.sleep(ShadowLive.FRAME_INTERVAL_MS);
            } catch (Exception e) {
                return;
            }
        }
    }

    /** jcodec keeps RGB as signed bytes, each value less 128. */
    private static int[] toArgb(Picture picture) {
        Picture rgb = Picture.create(picture.getWidth(), picture.getHeight(), ColorSpace.RGB);
        ColorUtil.getTransform(picture.getColor(), ColorSpace.RGB).transform(picture, rgb);
        width = picture.getCroppedWidth();
        height = picture.getCroppedHeight();
        byte[] data = rgb.getPlaneData(0);
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = 3 * (y * rgb.getWidth() + x);
                argb[y * width + x] = 0xff000000 | (data[i] + 128) << 16 | (data[i + 1] + 128) << 8 | (data[i + 2] + 128);
            }
        }
        screen = argb;
        return argb;
    }

    @Resetter
    public static void reset() {
        nativePlaybackClose();
        screen = null;
    }
}
