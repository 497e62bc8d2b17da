/*
 * Drives VisualizeSdkJni from the GLSurfaceView render thread. Each surface change and each frame
 * first selects the file by path. A surface change resizes the device and enables updates. Each
 * frame clears the screen and updates only while updates are enabled. The first frame drawn stores
 * the seconds since setFirstFramePaint and runs the callback on the render thread.
 */
package com.eltalia.odaviewer;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OpenGLRenderer implements GLSurfaceView.Renderer {
    private boolean _bFirstPaint = true;
    private double _totalTime;
    private Runnable _firstFramePaint;
    private long _startOpenTime;
    private String _filePath;

    public void setFilePath(String path) {
        _filePath = path;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        VisualizeSdkJni.changeFile(_filePath, "");
        // Skipped frames do not count as the first paint.
        if (!VisualizeSdkJni.getEnableUpdate())
            return;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        VisualizeSdkJni.update();
        if (_bFirstPaint) {
            _bFirstPaint = false;
            // For example, 1530 ms gives 1.53.
            _totalTime  = (System.currentTimeMillis() - _startOpenTime) / 1000.;
            if (_firstFramePaint != null)
                _firstFramePaint.run();
        }
    }

    public void setFirstFramePaint(Runnable run) {
        // Timing starts here, so this call marks the open start.
        _startOpenTime = System.currentTimeMillis();
        _firstFramePaint = run;
    }

    public String getTotalTimeStr(){
        // Two decimals in the default locale; 0.00 s before the first frame.
        return String.format("%.2f s", _totalTime);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        VisualizeSdkJni.changeFile(_filePath, "");
        VisualizeSdkJni.resizeDevice(0, width, height, 0);
        VisualizeSdkJni.setEnableUpdate(true);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1.0f);
    }
}
