package com.elvoro.streamview.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the display surface behind a SurfaceView. Robolectric's own holder hands out no
 * canvas, so nothing could be drawn; this one draws on a bitmap of the surface's fixed size.
 */
@Implements(SurfaceView.class)
public class ShadowDrawingSurfaceView extends ShadowSurfaceView {
    private final DrawingHolder holder = new DrawingHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }

    /** A holder whose canvas draws on a bitmap. */
    public static class DrawingHolder extends FakeSurfaceHolder {
        private Bitmap surface = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

        @Override
        public void setFixedSize(int width, int height) {
            surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        @Override
        public Canvas lockCanvas() {
            return new Canvas(surface);
        }

        /** What the surface shows. */
        public Bitmap getSurfaceBitmap() {
            return surface;
        }
    }
}
