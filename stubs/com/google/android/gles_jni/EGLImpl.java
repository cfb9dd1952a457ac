// Stand-in for the GPU's EGL driver (android-all's EGLImpl, all natives): plain tokens for display,
// config, context and surface, one RGBA 8888 OpenGL ES 2 config, and, as real EGL does, no second
// window surface for a window that already has one.
package com.google.android.gles_jni;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final EGLDisplay DISPLAY = new EGLDisplayImpl(1);
    private static final EGLConfig CONFIG = new EGLConfigImpl(1);
    /** The window of each live window surface. */
    private final Map<EGLSurface, Object> mWindows = new IdentityHashMap<>();
    private long mNextHandle = 1;
    private int mError = EGL_SUCCESS;

    private boolean fail(int error) {
        mError = error;
        return false;
    }

    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return nativeDisplay == EGL_DEFAULT_DISPLAY ? DISPLAY : EGL_NO_DISPLAY;
    }

    public boolean eglInitialize(EGLDisplay display, int[] version) {
        if (display != DISPLAY) return fail(EGL_BAD_DISPLAY);
        if (version != null) {
            version[0] = 1;
            version[1] = 4;
        }
        return true;
    }

    public boolean eglTerminate(EGLDisplay display) {
        // Nothing is released here, while real eglTerminate frees the display's resources.
        return display == DISPLAY || fail(EGL_BAD_DISPLAY);
    }

    public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
        if (display != DISPLAY) return fail(EGL_BAD_DISPLAY);
        boolean match = true;
        for (int i = 0; attribs != null && attribs[i] != EGL_NONE; i += 2) {
            int key = attribs[i], value = attribs[i + 1];
            if (key == EGL_RED_SIZE || key == EGL_GREEN_SIZE || key == EGL_BLUE_SIZE || key == EGL_ALPHA_SIZE) {
                match &= value <= 8;
            } else if (key == EGL_RENDERABLE_TYPE) {
                // Only the colour sizes and the ES2 bit are checked and every other attribute is
                // ignored, whereas real EGL matches every attribute against the driver's configs.
                match &= (value & ~EGL_OPENGL_ES2_BIT) == 0;
            }
        }
        int n = match ? 1 : 0;
        if (configs != null) {
            n = Math.min(n, size);
            if (n > 0) configs[0] = CONFIG;
        }
        count[0] = n;
        return true;
    }

    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
        if (display != DISPLAY || config != CONFIG) {
            fail(EGL_BAD_CONFIG);
            return EGL_NO_CONTEXT;
        }
        return new EGLContextImpl(mNextHandle++);
    }

    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) {
        if (display != DISPLAY || config != CONFIG || window == null || mWindows.containsValue(window)) {
            fail(EGL_BAD_ALLOC);
            return EGL_NO_SURFACE;
        }
        EGLSurface surface = new EGLSurfaceImpl(mNextHandle++);
        mWindows.put(surface, window);
        return surface;
    }

    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return mWindows.remove(surface) != null || fail(EGL_BAD_SURFACE);
    }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        // The context is only type-checked and nothing is freed, unlike real EGL.
        return context instanceof EGLContextImpl || fail(EGL_BAD_CONTEXT);
    }

    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        // Only the display is checked, and nothing becomes current. Real EGL validates the
        // surfaces and context and binds them to the calling thread.
        return display == DISPLAY || fail(EGL_BAD_DISPLAY);
    }

    public int eglGetError() {
        int error = mError;
        mError = EGL_SUCCESS;
        return error;
    }

    // Not called by the project: this stand-in does not provide them.
    private static UnsupportedOperationException no() {
        return new UnsupportedOperationException("not in this EGL stand-in");
    }

    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { throw no(); }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { throw no(); }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { throw no(); }
    public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int a, int[] v) { throw no(); }
    public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int s, int[] n) { throw no(); }
    public EGLContext eglGetCurrentContext() { throw no(); }
    public EGLDisplay eglGetCurrentDisplay() { throw no(); }
    public EGLSurface eglGetCurrentSurface(int r) { throw no(); }
    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { throw no(); }
    public String eglQueryString(EGLDisplay d, int n) { throw no(); }
    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { throw no(); }
    public boolean eglReleaseThread() { throw no(); }
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { throw no(); }
    public boolean eglWaitGL() { throw no(); }
    public boolean eglWaitNative(int e, Object b) { throw no(); }
}
