package com.velsavik.sdk.utils;

import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class OpenGlUtils {

    /**
     * 获取 OpenGl ES 硬件允许的最大纹理格式
     *
     * @return 最大边长
     */
    public static int getMaximumTextureSize() {
        // Stays 0 if the display reports no configurations.
        int maxSize = 0;
        // Initialize
        EGL10 mEGL = (EGL10) EGLContext.getEGL();
        EGLDisplay mGLDisplay = mEGL.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int[] version = new int[2];
        mEGL.eglInitialize(mGLDisplay, version);

        // Query total number of configurations
        int[] totalConfigurations = new int[1];
        // Passing a null array only fills in the number of configurations, which sizes the list
        // for the second call.
        mEGL.eglGetConfigs(mGLDisplay, null, 0, totalConfigurations);

        // Query actual list configurations
        EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
        mEGL.eglGetConfigs(mGLDisplay, configurationsList, totalConfigurations[0], totalConfigurations);

        int[] textureSize = new int[1];

        for (int i = 0; i < totalConfigurations[0]; i++) {
            // Query attribute for this configuration.
            mEGL.eglGetConfigAttrib(mGLDisplay, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);

            // Keep track of the maximum texture size
            if (maxSize < textureSize[0]) {
                maxSize = textureSize[0];
            }
            // Logs every configuration's value, not just the maximum.
            Log.i("GLHelper", Integer.toString(textureSize[0]));
        }

        // Release
        mEGL.eglTerminate(mGLDisplay);

        // Return largest texture size found
        Log.i("GLHelper", "Maximum GL texture size: " + Integer.toString(maxSize));
        return maxSize;
    }
}
