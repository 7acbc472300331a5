package com.braradex.jobs.live;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The system's part in showing a TextureView, under Robolectric (which never draws, so a texture
 * view never gets its surface): once the view has a size, it gets a SurfaceTexture and its listener
 * hears onSurfaceTextureAvailable, as after the first hardware-drawn frame on a device.
 */
@Implements(TextureView.class)
public class ShadowRenderedTextureView extends ShadowTextureView {
    @RealObject
    private TextureView real;

    @Implementation
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        reflector(TextureViewReflector.class, real).onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && real.getSurfaceTexture() == null) {
            SurfaceTexture texture = new SurfaceTexture(0);
            real.setSurfaceTexture(texture);
            TextureView.SurfaceTextureListener listener = real.getSurfaceTextureListener();
            if (listener != null) listener.onSurfaceTextureAvailable(texture, w, h);
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
