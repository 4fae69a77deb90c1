/*
 * Every piece of state here is static and shared by all callers, and the synchronized static
 * methods guard it with the class lock while each stream's frame thread runs apart from that lock;
 * Robolectric calls reset after each test, which stops every running stream, forgets the open
 * devices and clears the PTZ log, so no test sees another's streams.
 */
package com.elvoro.streamview.stubs;

import com.elvoro.streamview.api.Live;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the recorder's native live library (IOTCAPIs, RDTAPIs, live), which does not
 * exist here: a Robolectric shadow of api/Live. The recorders it knows are read from
 * stubs/recorders.txt. An open channel's live stream is a thread of its own that draws frames
 * (a colour per channel with a bar that moves over time) and hands them to methodCallback of the
 * object given; a recording writes those frames into an MP4 file with jcodec. PTZ commands are
 * kept in order, accepted or not, so that a run can read what reached the recorder.
 */
@Implements(Live.class)
public class ShadowLive {
    static final int FRAME_INTERVAL_MS = 100;
    private static final File RECORDERS = new File("stubs/recorders.txt");

    /** Open devices: device number to channel count. */
    private static final Map<Integer, Integer> openDevices = new HashMap<>();
    /** Running lives, by "device:channel". */
    private static final Map<String, LiveStream> lives = new HashMap<>();
    /** Channel colours, far enough apart to tell channels from one another. */
    private static final int[] CHANNEL_COLOURS = {0x1e88e5, 0x43a047, 0xe53935, 0xfdd835, 0x8e24aa, 0x00acc1,
        0xfb8c00, 0x6d4c41};
    private static final List<String> ptzCommands = Collections.synchronizedList(new ArrayList<String>());

    /** Skips System.loadLibrary. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void nativeInit() {
    }

    @Implementation
    protected static synchronized void nativeRelease() {
        for (LiveStream live : lives.values()) {
            live.stop();
        }
        lives.clear();
        openDevices.clear();
    }

    /** device_type carries the device number and timeout the registration mode. */
    @Implementation
    protected static synchronized int nativeOpenDevice(String ip, String port, String username, String password,
            int device_type, int timeout) {
        try {
            for (String line : Files.readAllLines(RECORDERS.toPath())) {
                String[] entry = line.trim().split("\\s+");
                if (entry.length == 4 && !entry[0].startsWith("#") && entry[0].equals(ip)
                        && entry[1].equals(username) && entry[2].equals(password)) {
                    int channels = Integer.parseInt(entry[3]);
                    openDevices.put(device_type, channels);
                    return channels;
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RECORDERS, e);
        }
        return -1;
    }

    @Implementation
    protected static synchronized int nativeCloseDevice(int device_num) {
        if (openDevices.remove(device_num) == null) {
            return -1;
        }
        for (String key : new ArrayList<>(lives.keySet())) {
            if (key.startsWith(device_num + ":")) {
                lives.remove(key).stop();
            }
        }
        return 0;
    }

    /** flag 0 is the main stream (CIF), 1 the sub stream (QCIF). */
    @Implementation
    protected static synchronized int nativeStartLiveWithType(Object obj, int device_num, int channel, int position,
            int flag) {
        if (!hasChannel(device_num, channel)) {
            return -1;
        }
        String key = device_num + ":" + channel;
        LiveStream old = lives.remove(key);
        if (old != null) {
            old.stop();
        }
        LiveStream live = flag == 0 ? new LiveStream(obj, channel, 352, 288) : new LiveStream(obj, channel, 176, 144);
        lives.put(key, live);
        live.start();
        return 0;
    }

    @Implementation
    protected static synchronized int nativeStopLive(int device_num, int channel, int position) {
        LiveStream live = lives.remove(device_num + ":" + channel);
        if (live == null) {
            return -1;
        }
        live.stop();
        return 0;
    }

    @Implementation
    protected static synchronized int nativeCloseAllLive() {
        for (LiveStream live : lives.values()) {
            live.stop();
        }
        lives.clear();
        return 0;
    }

    /** Called as (folder, device, channel, tile position). */
    @Implementation
    protected static synchronized int nativeStartLiveRecord(String file, int position, int channel, int time) {
        LiveStream live = lives.get(position + ":" + channel);
        if (live == null) {
            return -1;
        }
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".mp4";
        try {
            new File(file).mkdirs();
            live.record(new File(file, name));
        } catch (IOException e) {
            return -1;
        }
        return 0;
    }

    /** Called as (device, channel). */
    @Implementation
    protected static synchronized int nativeStopLiveRecord(int position, int channel) {
        LiveStream live = lives.get(position + ":" + channel);
        return live != null && live.stopRecord() ? 0 : -1;
    }

    @Implementation
    protected static int nativePTZOpen(int device_num) {
        return ptz("PTZOpen", device_num, 0, 0);
    }

    @Implementation
    protected static int nativePTZClose(int device_num) {
        return ptz("PTZClose", device_num, 0, 0);
    }

    @Implementation
    protected static int nativePTZUp(int device_num, int channel, int value) {
        return ptz("PTZUp", device_num, channel, value);
    }

    @Implementation
    protected static int nativePTZDown(int device_num, int channel, int value) {
        return ptz("PTZDown", device_num, channel, value);
    }

    @Implementation
    protected static int nativePTZLeft(int device_num, int channel, int value) {
        return ptz("PTZLeft", device_num, channel, value);
    }

    @Implementation
    protected static int nativePTZRight(int device_num, int channel, int value) {
        return ptz("PTZRight", device_num, channel, value);
    }

    @Implementation
    protected static int nativePTZUpLeft(int device_num, int channel, int value) {
        return ptz("PTZUpLeft", device_num, channel, value);
    }

    @Implementation
    protected static int nativePTZUpRight(int device_num, int channel, int value) {
        return ptz("PTZUpRight", device_num, channel, value);
    }

    @Implementation
    protected static int nativePTZDownLeft(int device_num, int channel, int value) {
        return ptz("PTZDownLeft", device_num, channel, value);
    }

    @Implementation
    protected static int nativePTZDownRight(int device_num, int channel, int value) {
        return ptz("PTZDownRight", device_num, channel, value);
    }

    @Implementation
    protected static int nativePTZStop(int device_num, int channel, int value) {
        return ptz("PTZStop", device_num, channel, value);
    }

    @Implementation
    protected static int nativePTZIrisOpen(int device_num, int channel, int value) {
        return ptz("PTZIrisOpen", device_num, channel, value);
    }

    @Implementation
    protected static int nativePTZIrisClose(int device_num, int channel, int value) {
        return ptz("PTZIrisClose", device_num, channel, value);
    }

    @Implementation
    protected static int nativePTZZoomIn(int device_num, int channel, int value) {
        return ptz("PTZZoomIn", device_num, channel, value);
    }

    @Implementation
    protected static int nativePTZZoomOut(int device_num, int channel, int value) {
        return ptz("PTZZoomOut", device_num, channel, value);
    }

    @Implementation
    protected static int nativePTZFocusNear(int device_num, int channel, int value) {
        return ptz("PTZFocusNear", device_num, channel, value);
    }

    @Implementation
    protected static int nativePTZFocusFar(int device_num, int channel, int value) {
        return ptz("PTZFocusFar", device_num, channel, value);
    }

    @Implementation
    protected static int nativePTZPresetInvoke(int device_num, int channel, int preset) {
        return ptz("PTZPresetInvoke", device_num, channel, preset);
    }

    @Implementation
    protected static int nativePTZPresetSet(int device_num, int channel, int preset) {
        return ptz("PTZPresetSet", device_num, channel, preset);
    }

    @Implementation
    protected static int nativePTZPresetDel(int device_num, int channel, int preset) {
        return ptz("PTZPresetDel", device_num, channel, preset);
    }

    @Implementation
    protected static int nativePTZScanStart(int device_num, int channel, int preset) {
        return ptz("PTZScanStart", device_num, channel, preset);
    }

    @Implementation
    protected static int nativePTZScanStop(int device_num, int channel, int preset) {
        return ptz("PTZScanStop", device_num, channel, preset);
    }

    private static synchronized boolean hasChannel(int device, int channel) {
        Integer count = openDevices.get(device);
        return count != null && channel >= 1 && channel <= count;
    }

    /** Channel 0 stands for the whole device (PTZ open and close). */
    private static synchronized int ptz(String command, int device, int channel, int value) {
        ptzCommands.add(command + " " + device + " " + channel + " " + value);
        return (channel == 0 ? openDevices.containsKey(device) : hasChannel(device, channel)) ? 0 : -1;
    }

    /** The PTZ commands that reached the recorder, oldest first, as "command device channel value". */
    public static List<String> ptzCommands() {
        return new ArrayList<>(ptzCommands);
    }

    /** The channel counts of the open devices, by device number. */
    public static synchronized Map<Integer, Integer> openDevices() {
        return new HashMap<>(openDevices);
    }

    /** Whether a live stream of that device's channel is running. */
    public static synchronized boolean isLive(int device, int channel) {
        return lives.containsKey(device + ":" + channel);
    }

    @Resetter
    public static void reset() {
        nativeRelease();
        ptzCommands.clear();
    }

    /** One channel's live stream. */
    private static class LiveStream implements Runnable {
        private final Object target;
        private final Method callback;
        private final int channel;
        private final int width;
        private final int height;
        private volatile boolean running = true;
        private Thread thread;
        private SequenceEncoder encoder;
        private int[] lastFrame;

        LiveStream(Object target, int channel, int width, int height) {
            this.target = target;
            this.channel = channel;
            this.width = width;
            this.height = height;
            try {
                callback = target.getClass().getMethod("methodCallback", int[].class, int.class, int.class);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException("no methodCallback on " + target, e);
            }
        }

        void start() {
            thread = new Thread(this, "live " + channel);
            thread.setDaemon(true);
            thread.start();
        }

        void stop() {
            running = false;
            stopRecord();
        }

        synchronized void record(File file) throws IOException {
            stopRecord();
            encoder = SequenceEncoder.createSequenceEncoder(file, 1000 / FRAME_INTERVAL_MS);
            // A recording holds at least the frame on screen when it starts.
            if (lastFrame != null) {
                encoder.encodeNativeFrame(toPicture(lastFrame));
            }
        }

        synchronized boolean stopRecord() {
            if (encoder == null) {
                return false;
            }
            try {
                encoder.finish();
            } catch (IOException e) {
                return false;
            } finally {
                encoder = null;
            }
            return true;
        }

        @Override
        public void run() {
            for (int frame = 0; running; frame++) {
                int[] argb = draw(frame);
                try {
                    synchronized (this) {
                        lastFrame = argb;
                        if (encoder != null) {
                            encoder.encodeNativeFrame(toPicture(argb));
                        }
                    }
                    if (running) {
                        callback.invoke(target, argb, width, height);
                    }
                    Thread.sleep(FRAME_INTERVAL_MS);
                } catch (Exception e) {
                    return;
                }
            }
        }

        /** A colour for the channel, with a white bar that moves across by frame. */
        private int[] draw(int frame) {
            int colour = 0xff000000 | CHANNEL_COLOURS[(channel - 1) % CHANNEL_COLOURS.length];
            int bar = (frame * 8) % width;
            int[] argb = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    argb[y * width + x] = Math.abs(x - bar) < 8 ? 0xffffffff : colour;
                }
            }
            return argb;
        }

        /** jcodec keeps RGB as signed bytes, each value less 128. */
        private Picture toPicture(int[] argb) {
            Picture picture = Picture.create(width, height, ColorSpace.RGB);
            byte[] rgb = picture.getPlaneData(0);
            for (int i = 0; i < argb.length; i++) {
                rgb[3 * i] = (byte) (((argb[i] >> 16) & 0xff) - 128);
                rgb[3 * i + 1] = (byte) (((argb[i] >> 8) & 0xff) - 128);
                rgb[3 * i + 2] = (byte) ((argb[i] & 0xff) - 128);
            }
            return picture;
        }
    }

}
