/*
 * Creates an EGL display, an 8-bit RGBA OpenGL ES 2 configuration, a context and a window surface
 * for a SurfaceView, and later releases them. initSurfaceInfo builds each object in local
 * variables and copies them into the fields only after the surface exists, so a false return
 * leaves the fields as they were. uinitSurface frees the surface, then the context, then the
 * display, nulling each field and skipping any that is already null.
 */
package com.mm.Api;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class SurfaceInfo
{
	/**
	 * Held as Object and cast back to the EGL types in uinitSurface; null means not created or
	 * already released.
	 */
	Object mEglDisplay;
	Object mEglSurface;
	Object mEglContext;
	public SurfaceInfo()
	{
		mEglDisplay = null;
		mEglSurface = null;
		mEglContext = null;
	}
	public boolean initSurfaceInfo(SurfaceView view)
	{
		Log.d("Surface_test","initSurfaceInfo");
		EGLDisplay	moEglDisplay = null;    //!< 当前的显示屏
		EGLSurface	moEglSurface = null;    //!< 当前的surface对象
		EGLConfig	moEglConfig = null;        //!< 当前的配置
		EGLContext	moEglContext = null;      //!< 当前的上下文
		EGL10       mEgl = (EGL10) EGLContext.getEGL();
		
		moEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		int[] version = new int[2];
		// version receives the EGL major and minor numbers, which are not used afterwards.
		mEgl.eglInitialize(moEglDisplay, version);
		
		// EGL10 declares neither this renderable bit nor the client-version attribute, so both are
		// defined locally.
		int EGL_OPENGL_ES2_BIT = 4;
		int[] s_configAttribs2 =
		{
			EGL10.EGL_RED_SIZE, 8,
			EGL10.EGL_GREEN_SIZE, 8,
			EGL10.EGL_BLUE_SIZE, 8,
			EGL10.EGL_ALPHA_SIZE, 8,
			EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
			EGL10.EGL_NONE
		};
		int[] num_config = new int[1];
		// With a null array and a size of 0, this call only counts the matching configs into
		// num_config[0], so the array below can be sized exactly.
		mEgl.eglChooseConfig(moEglDisplay, s_configAttribs2, null, 0,num_config);
		
		int numConfigs = num_config[0];
		if (numConfigs <= 0)
		{        // Does not support
			if (moEglDisplay != null)
			{
				mEgl.eglTerminate(moEglDisplay);
				moEglDisplay = null;
			}
			return false;
		}
		
		EGLConfig[] configs = new EGLConfig[numConfigs];
		mEgl.eglChooseConfig(moEglDisplay, s_configAttribs2, configs, numConfigs,num_config);
		moEglConfig = configs[0];
			 
		int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
		int[] attrib_list =
		{
			EGL_CONTEXT_CLIENT_VERSION, 2,
			EGL10.EGL_NONE
		};
		moEglContext = mEgl.eglCreateContext(moEglDisplay, moEglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
		if (moEglContext == EGL10.EGL_NO_CONTEXT)
		{
			mEgl.eglTerminate(moEglDisplay);
			return false;
		}
		
		SurfaceHolder holder = view.getHolder();
		try
		{
			moEglSurface = mEgl.eglCreateWindowSurface(moEglDisplay, moEglConfig, holder, null);
		}
		catch (Exception e)
		{
			// An exception from surface creation takes the same cleanup path as EGL_NO_SURFACE.
			moEglSurface = EGL10.EGL_NO_SURFACE;
		}

		if (moEglSurface == EGL10.EGL_NO_SURFACE) {
			mEgl.eglMakeCurrent(moEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,EGL10.EGL_NO_CONTEXT);
			mEgl.eglDestroyContext(moEglDisplay, moEglContext);
			moEglContext = null;
			mEgl.eglTerminate(moEglDisplay);
			moEglDisplay = null;
			return false;
		}
		
		mEglDisplay =moEglDisplay;
		mEglSurface =moEglSurface;
		mEglContext =moEglContext;
		return true;
	}
	
	public void  uinitSurface()
	{
		EGL10       mEgl = (EGL10) EGLContext.getEGL();

		if( mEglSurface != null)
		{
			Log.d("Surface_test","uinitSurface");
			// Each destroy is preceded by unbinding, so nothing is current while it is freed. The
			// second unbind covers a context that remains when the surface was already null.
			mEgl.eglMakeCurrent((EGLDisplay)mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			mEgl.eglDestroySurface((EGLDisplay)mEglDisplay, (EGLSurface)mEglSurface);
			mEglSurface = null;
		}

		if (mEglContext != null) 
		{
			mEgl.eglMakeCurrent((EGLDisplay)mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			mEgl.eglDestroyContext((EGLDisplay)mEglDisplay, (EGLContext) mEglContext);
			mEglContext=null;
		}

		if ( mEglDisplay != null) 
		{
			mEgl.eglTerminate((EGLDisplay)mEglDisplay);
			mEglDisplay=null;
		}
	}

}
