/*
 * Sends one view's touch stream to the native engine in VisualizeSdkJni and makes that view's file
 * the current one on every event. A ScaleGestureDetector sees each event first. The mScaling flag
 * keeps a pinch's moves and its release from also reaching the engine as a drag.
 */
package com.eltalia.odaviewer;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Turns a drawing view's touches into engine calls: one finger down, move and up go to the
 * engine as they are, two fingers pinch to zoom. The engine's answer to a release goes to the
 * IProcessResult.
 */
public class TouchListener {
    public interface IProcessResult {
        /**
         * processDraggerResult receives the raw int rather than this enum; getValue gives each
         * constant's int to compare against.
         */
        enum DraggerResult {
            NothingToDo(0),
            NeedUpdateView(1),
            NeedFinishDragger(2);

            private final int value;

            DraggerResult(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        void processDraggerResult(int result);
    }

    private final IProcessResult mProcessResult;
    private final ScaleGestureDetector mScaleDetector;
    private String mFilePath;
    /**
     * Set to true when a second finger lands and cleared only on the next ACTION_DOWN. It stays
     * true after the pinch ends, so the moves and the release of the finger that is left are never
     * sent to the engine.
     */
    private boolean mScaling;

    public TouchListener(Activity activity, IProcessResult processResult) {
        mProcessResult = processResult;
        mScaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the ratio since the previous scale event, so each call zooms a
                // step about the focus point. Returning true makes the detector take this span as
                // the new baseline.
                VisualizeSdkJni.zoomAt(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * The drawing this view shows; the engine is switched to it before each touch is passed on.
     */
    public void setFilePath(String path) {
        mFilePath = path;
    }

    public void onTouch(MotionEvent event) {
        // Runs before the detector and the switch, so every engine call below acts on mFilePath's
        // drawing; mFilePath is null until setFilePath is called.
        VisualizeSdkJni.changeFile(mFilePath, "");
        // Every event, single-finger ones too, goes to the detector so it can track pointers and
        // spans.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScaling = false;
                VisualizeSdkJni.onTouchDown(event.getX(), event.getY(), false);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mScaling = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaling)
                    VisualizeSdkJni.onTouchMove(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (!mScaling)
                    mProcessResult.processDraggerResult(VisualizeSdkJni.onTouchUp(event.getX(), event.getY()));
                break;
            default:
                break;
        }
    }
}
