/*
 * Tracks one gesture at a time in mGesture, shared by all cells: onCellDown resets it, the first
 * forwarded move calls begin to choose it, later moves carry it out, and onCellMoveEnd finishes it
 * and resets it to NONE. Each gesture start asks WindowControlApi first and then tells the
 * IWindowListener; a refused start becomes IGNORED, so the rest of that touch does nothing. Drags
 * rely on PlayWindow.cellAt and refreshCells, swipes on the api's page state, and double taps on
 * the last tapped cell and its time, which are kept across touches. initWindowMove must run before
 * any touch.
 */
package com.mm.uc;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.mm.Api.WindowControlApi;

/**
 * The default IWindowMove: turns a cell's touches into taps, double taps, long presses (PTZ, or
 * dragging the cell onto another), swipes between pages, pinches (EZoom or PTZ zoom) and drags of a
 * zoomed picture. The first move past the touch slop chooses the gesture; the up ends it.
 */
public class MoveWindowPolicy implements IWindowMove {
    /**
     * NONE means no gesture is chosen yet; IGNORED means a gesture was chosen that does nothing
     * until the up.
     */
    private static final int NONE = 0, IGNORED = 1, DRAG = 2, PTZ = 3, SLIP = 4, TRANSLATE = 5, EZOOM = 6, PTZ_ZOOM = 7;
    /**
     * Translucent fill for the cell that a dragged cell would swap with.
     */
    private static final int SWAP_COLOR = Color.argb(96, 0, 160, 255);

    private PlayWindow mWindow;
    private int mGesture = NONE;
    /**
     * mLastTap is the first tap of a possible double tap; mSwapTarget is the highlighted cell
     * whose background must be reset later.
     */
    private CellWindow mLastTap, mSwapTarget;
    private long mLastTapTime;
    /**
     * mLastX/mLastY hold the previous event's point for translate steps; the pinch keeps its
     * starting finger spacing and scale, and the last scale it worked out.
     */
    private float mLastX, mLastY, mStartSpacing, mStartScale, mLastScale;

    @Override
    public void initWindowMove(PlayWindow window) {
        mWindow = window;
    }

    @Override
    public boolean isMoving() {
        // Only dragging a cell counts as moving; a pinch, pan or swipe does not.
        return mGesture == DRAG;
    }

    @Override
    public boolean onCellDown(CellWindow cellSender, MotionEvent e) {
        mGesture = NONE;
        mLastX = e.getX();
        mLastY = e.getY();
        return true;
    }

    private static boolean isLongPress(MotionEvent firstDown, MotionEvent evt) {
        // Measured from the first down, so holding still and then moving counts as a long press.
        return evt.getEventTime() - firstDown.getEventTime() >= ViewConfiguration.getLongPressTimeout();
    }

    private static float spacing(MotionEvent e) {
        // Distance between the first two pointers, so the event needs at least two of them.
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private boolean longPress(int winIndex, int pos, MotionEvent firstDown) {
        // The listener hears of the long press only when the api accepts it.
        if (!mWindow.mApi.onLongClickBegin(pos, firstDown.getX(), firstDown.getY())) return false;
        mWindow.mListener.onWindowLongPressed(winIndex);
        return true;
    }

    /** Chooses the gesture at the first move. */
    private int begin(CellWindow cell, MotionEvent firstDown, MotionEvent evt, IWindowListener.Direction direction) {
        WindowControlApi api = mWindow.mApi;
        IWindowListener l = mWindow.mListener;
        int win = cell.getWinIndex(), pos = api.getPositionByWinIndex(win);
        // Two fingers take priority over long press, translate and swipe.
        if (evt.getPointerCount() >= 2) {
            mStartSpacing = spacing(evt);
            // Capturing the current scale makes the pinch ratio build on the zoom already applied.
            mStartScale = mLastScale = cell.mScale;
            // A PTZ-enabled cell zooms the camera instead of the picture, and the api's EZoom is
            // never started.
            if (api.isPTZEnable(win)) {
                l.onPTZZoomBegin(win);
                return PTZ_ZOOM;
            }
            if (!api.onEZoomBegin(pos, cell.mScale)) return IGNORED;
            l.onEZoomBegin(win);
            return EZOOM;
        }
        if (isLongPress(firstDown, evt)) {
            if (!longPress(win, pos, firstDown)) return IGNORED;
            // A long press on a PTZ cell steers the camera; on any other cell it drags the cell,
            // if the api accepts the first moving point.
            if (api.isPTZEnable(win)) return l.onWindowLongPressBegin(win, direction) ? PTZ : IGNORED;
            if (!api.onLongClickMoving(pos, evt.getX(), evt.getY())) return IGNORED;
            l.onMoveWindowBegin(win);
            return DRAG;
        }
        if (cell.mScale > 1) {
            // A zoomed-in picture is panned unless Key_BanDragging is non-zero. onTranslateBegin
            // receives the position, not the window index.
            if (api.getUIControlMode(WindowControlApi.Key_BanDragging) != 0) return IGNORED;
            l.onTranslateBegin(pos);
            return TRANSLATE;
        }
        // An unzoomed cell swipes between pages, but not while a cell is maximized.
        if (mWindow.isWindowMaximized()) return IGNORED;
        l.onSlippingBegin(direction);
        return SLIP;
    }

    @Override
    public boolean onCellMoving(CellWindow cellSender, MotionEvent firstDown, MotionEvent evt, float dxf, float dyf,
            IWindowListener.Direction direction) {
        int win = cellSender.getWinIndex(), pos = mWindow.mApi.getPositionByWinIndex(win);
        IWindowListener l = mWindow.mListener;
        if (mGesture == NONE) {
            mGesture = begin(cellSender, firstDown, evt, direction);
            // The first forwarded move only chooses the gesture and leaves mLastX/mLastY at the
            // down, so the first translate step covers the distance from the down.
            return true;
        }
        if (mGesture == DRAG) {
            mWindow.mApi.onLongClickMoving(pos, evt.getX(), evt.getY());
            l.onMovingWindow(win, dxf, dyf);
            // The target can be null outside every cell, or the dragged cell itself.
            CellWindow target = mWindow.cellAt(cellSender, evt.getX(), evt.getY());
            // Depending on the policy, cells swap as soon as the finger crosses them, or the
            // target is only highlighted; the dragged cell never highlights itself.
            if (mWindow.mPolicy.isWindowSwapInMoving()) swap(cellSender, target);
            else if (mWindow.mPolicy.isShowSwapWindowColor()) markSwapTarget(target == cellSender ? null : target);
        } else if (mGesture == PTZ) {
            l.onWindowLongPressing(win, direction);
        } else if (mGesture == TRANSLATE) {
            float x = evt.getX() - mLastX, y = evt.getY() - mLastY;
            mWindow.translate(win, x, y);
            l.onTranslate(win, x, y);
        } else if ((mGesture == EZOOM || mGesture == PTZ_ZOOM) && evt.getPointerCount() >= 2) {
            // Example: start scale 1 and spacing 200; at spacing 300 the scale is 1.5 and diff
            // 0.5; back at 250 the scale is 1.25 and diff -0.25.
            float scale = mStartScale * spacing(evt) / mStartSpacing, diff = scale - mLastScale;
            mLastScale = scale;
            if (mGesture == PTZ_ZOOM) {
                l.onPTZZooming(win, diff);
            } else if (mWindow.mApi.onEZooming(pos, scale)) {
                cellSender.mScale = scale;
                l.onEZooming(win, diff);
            }
        }
        // Updated on every event, including ignored ones, so the next translate step starts from
        // here.
        mLastX = evt.getX();
        mLastY = evt.getY();
        return true;
    }

    @Override
    public boolean onCellMoveEnd(CellWindow cellSender, MotionEvent firstDown, MotionEvent evt, float dxf, float dyf,
            IWindowListener.Direction direction, boolean firstMoving) {
        WindowControlApi api = mWindow.mApi;
        IWindowListener l = mWindow.mListener;
        int win = cellSender.getWinIndex(), pos = api.getPositionByWinIndex(win), gesture = mGesture;
        // Reset before the dispatch, so the next touch starts fresh whatever the listener does.
        mGesture = NONE;
        // firstMoving means no move was forwarded: a hold past the timeout only reports the long
        // press, with no drag, and a shorter touch is a tap.
        if (firstMoving && isLongPress(firstDown, evt)) {
            longPress(win, pos, firstDown);
        } else if (firstMoving) {
            tap(cellSender, evt);
        } else if (gesture == DRAG) {
            // The highlight is cleared before the end is reported, whether or not a swap follows.
            markSwapTarget(null);
            api.onLongClickMoveEnd(pos, evt.getX(), evt.getY());
            // A swap at the end needs both the listener's consent and the policy's.
            if (l.onMoveWindowEnd(win, dxf, dyf) && mWindow.mPolicy.isWindowSwapInMoveEnd()) {
                swap(cellSender, mWindow.cellAt(cellSender, evt.getX(), evt.getY()));
            }
        } else if (gesture == PTZ) {
            l.onWindowLongPressEnd(win, direction);
        } else if (gesture == TRANSLATE) {
            l.onTranslateEnd(pos);
        } else if (gesture == EZOOM) {
            api.onEZoomEnd(pos, cellSender.mScale);
            l.onEZoomEnd(win);
        } else if (gesture == PTZ_ZOOM) {
            // Zoom direction comes from the net change since the pinch began, not from the last
            // step.
            l.onPTZZoomEnd(win, mLastScale >= mStartScale ? IWindowListener.ZoomType.ZOOM_IN : IWindowListener.ZoomType.ZOOM_OUT);
        } else if (gesture == SLIP) {
            l.onSlippingEnd(direction);
            // The listener hears of the swipe's end before the page switches.
            slip(direction);
        }
        return true;
    }

    /** A tap selects; on an empty cell it is its control; a second tap in time is a double tap. */
    private void tap(CellWindow cell, MotionEvent evt) {
        WindowControlApi api = mWindow.mApi;
        int win = cell.getWinIndex(), pos = api.getPositionByWinIndex(win);
        // When the api vetoes the click, nothing follows, not even double-tap tracking.
        if (!api.onClick(win)) return;
        mWindow.setCellSelected(win);
        // A tap on an empty cell also opens its control when the api allows it.
        if (api.isCellEmpty(pos) && api.onControlClick()) {
            mWindow.mListener.onControlClick(win, IWindowListener.ControlType.Control_Open);
        }
        // A tap on a different cell, or after more than the double-tap timeout, becomes the first
        // tap of a new pair.
        if (cell != mLastTap || evt.getEventTime() - mLastTapTime > ViewConfiguration.getDoubleTapTimeout()) {
            mLastTap = cell;
            mLastTapTime = evt.getEventTime();
            return;
        }
        // Clearing this means a third quick tap starts a new pair instead of another double tap.
        mLastTap = null;
        // The api and the listener must both accept, and then the double tap toggles between
        // maximized and normal.
        if (!api.onDBClick(pos) || !mWindow.mListener.onWindowDBClick(win, evt.getPointerCount())) return;
        if (mWindow.isWindowMaximized()) mWindow.resumeWindow(win);
        else mWindow.maximizeWindow(win);
    }

    private void markSwapTarget(CellWindow target) {
        // A null target only clears the old highlight.
        if (mSwapTarget != null) mSwapTarget.setBackground(null);
        mSwapTarget = target;
        if (target != null) target.setBackgroundColor(SWAP_COLOR);
    }

    private void swap(CellWindow from, CellWindow to) {
        if (!mWindow.mPolicy.isWindowSwapEventHappen(from, to)) return;
        // Swaps use positions, not window indexes; refreshCells then re-lays out the moved cells.
        int fromPos = mWindow.getWinPosition(from.getWinIndex()), toPos = mWindow.getWinPosition(to.getWinIndex());
        if (!mWindow.mApi.doSwapCell(fromPos, toPos)) return;
        mWindow.refreshCells();
        mWindow.mListener.onSwapCell(fromPos, toPos);
    }

    /** A swipe to the left shows the next page, to the right the previous one. */
    private void slip(IWindowListener.Direction direction) {
        WindowControlApi api = mWindow.mApi;
        // Only Left and Right swipes change pages: Left goes to the next page, Right to the
        // previous one.
        boolean next = direction == IWindowListener.Direction.Left;
        if (!next && direction != IWindowListener.Direction.Right) return;
        // A non-zero Key_BanPageChange blocks page changes.
        if (api.getUIControlMode(WindowControlApi.Key_BanPageChange) != 0) return;
        if (!(next ? api.isNextPageExist() : api.isPrePageExist())) {
            mWindow.mListener.onNoMorePage(next);
            return;
        }
        // The old page is read before switching, for onPageSwitched.
        int old = api.getCurrentPageIndex();
        // Without animation the page index is set directly to one more or one less; otherwise the
        // api's page tasks do the move.
        if (!mWindow.mPolicy.isSupportWindowPageAnimate()) api.switchPage(next ? old + 1 : old - 1);
        else if (next) api.doNextPageTask();
        else api.doPrePageTask();
        mWindow.onPageSwitched(old);
        // The new page plays only when the listener returns true for the direction.
        if (mWindow.mListener.onDirectionEvent(direction)) mWindow.playCurPageAsync();
    }
}
