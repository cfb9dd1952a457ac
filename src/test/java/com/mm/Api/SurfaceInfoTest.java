/*
 * Checks SurfaceInfo against the EGL in use on a Robolectric SurfaceView. initSurfaceInfo fills
 * the display, surface and context, and uinitSurface sets them back to null. uinitSurface can be
 * called again without harm, and a window holds only one live EGL surface at a time.
 */
package com.mm.Api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SurfaceInfoTest {
    private final SurfaceView view = new SurfaceView(RuntimeEnvironment.getApplication());

    @Test
    public void initHoldsTheSurfaceAndUinitReleasesIt() {
        SurfaceInfo info = new SurfaceInfo();
        assertTrue(info.initSurfaceInfo(view));
        assertNotNull(info.mEglDisplay);
        assertNotNull(info.mEglSurface);
        assertNotNull(info.mEglContext);
        info.uinitSurface();
        assertNull(info.mEglDisplay);
        assertNull(info.mEglSurface);
        assertNull(info.mEglContext);
        // The second uinitSurface runs on fields that are already null and must leave them null.
        info.uinitSurface();
        assertNull(info.mEglSurface);
        // the view's window is free again
        SurfaceInfo again = new SurfaceInfo();
        // This can only succeed if uinitSurface destroyed the first EGL surface, because EGL
        // refuses a second window surface on one window.
        assertTrue(again.initSurfaceInfo(view));
        again.uinitSurface();
    }

    @Test
    public void aSecondSurfaceOnALiveWindowFailsAndHoldsNothing() {
        SurfaceInfo first = new SurfaceInfo(), second = new SurfaceInfo();
        assertTrue(first.initSurfaceInfo(view));
        // This fails while the first SurfaceInfo still owns the view's surface, and a failed init
        // must leave all three fields null.
        assertFalse(second.initSurfaceInfo(view));
        assertNull(second.mEglDisplay);
        assertNull(second.mEglSurface);
        assertNull(second.mEglContext);
        first.uinitSurface();
    }
}
