// Stand-in for the GPU driver's EGL context (android-all's EGLContextImpl, whose GL binding is native):
// a plain token for one context, with no GL behind it.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    final long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        // The real getGL returns a GL; this one throws.
        throw new UnsupportedOperationException("no GL driver in this stand-in");
    }
}
