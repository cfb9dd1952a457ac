/*
 * Plays touch gestures straight into cell 0 and its neighbours and checks the listener events they
 * cause. Taps select, open and maximize. Long-press strokes drag, swap or drive PTZ, fast strokes
 * turn pages, and pinches and drags zoom and move the picture. Control modes can ban dragging and
 * paging.
 */
package com.mm.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.mm.Api.Camera;
import com.mm.Api.WindowControlApi;

import java.util.List;

import org.junit.Test;

/** Gestures on page 1 (windows 0 to 3, 200 x 150 each); times in ms, a long press taking 500. */
public class TouchTest extends PlayWindowCase {
    /**
     * This is the second finger's down: pointer index 1 shifted into the index bits of
     * ACTION_POINTER_DOWN.
     */
    static final int POINTER_2_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    void send(int winIndex, int action, long time, float x, float y) {
        // Every event has down time 0 and the given event time, so the time argument alone sets
        // the gesture's timing.
        cell(winIndex).dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    void tap(int winIndex, long time) {
        send(winIndex, MotionEvent.ACTION_DOWN, time, 50, 50);
        // A tap lasts 50 ms, at (50, 50) in the cell.
        send(winIndex, MotionEvent.ACTION_UP, time + 50, 50, 50);
    }

    /** A one-finger stroke on window 0 from (100, 75), after a long press when time says so. */
    boolean stroke(long time, float x, float y) {
        send(0, MotionEvent.ACTION_DOWN, 0, 100, 75);
        // The first move comes at time, halfway along. With 600, past the 500 ms long press, the
        // stroke becomes a long-press drag, and with 20 it is a swipe.
        send(0, MotionEvent.ACTION_MOVE, time, 100 + (x - 100) / 2, 75 + (y - 75) / 2);
        send(0, MotionEvent.ACTION_MOVE, time + 10, x, y);
        // isMoving is read before the up, because the up ends the move.
        boolean moving = window.mMove.isMoving();
        send(0, MotionEvent.ACTION_UP, time + 20, x, y);
        return moving;
    }

    /** Two fingers on window 0, from spacing `from` to spacing `to`. */
    void pinch(float from, float to) {
        send(0, MotionEvent.ACTION_DOWN, 0, 50, 50);
        for (float spacing : new float[] {from, to}) {
            MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
            MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            p[1].id = 1;
            c[0].x = c[0].y = c[1].y = 50;
            // The second finger sits spacing px to the right of the first on the same line, so the
            // zoom ratio is to/from.
            c[1].x = 50 + spacing;
            int action = spacing == from ? POINTER_2_DOWN : MotionEvent.ACTION_MOVE;
            cell(0).dispatchTouchEvent(MotionEvent.obtain(0, 10, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        send(0, MotionEvent.ACTION_UP, 20, 50, 50);
    }

    @Test
    public void tapSelectsOrOpensAndDoubleTapMaximizesAndResumes() {
        window.addCamera(2, new Camera());
        tap(2, 0);
        assertEquals(List.of("onWindowUnSelected(0)", "onWindowSelected(2)", "onSelectWinIndexChange(0, 2)"), rec.take());
        // A second tap 100 ms after the first is a double tap and maximizes window 2.
        tap(2, 100);
        assertEquals(List.of("onWindowDBClick(2, 1)", "onMaximineWindowSize(2, 400, 300)"), rec.take());
        tap(2, 1000);
        // A second double tap resumes the window.
        tap(2, 1100);
        assertFalse(window.isWindowMaximized());
        rec.take();
        tap(1, 2000);
        // Window 1 has no camera, so a tap on it asks to open one.
        assertTrue(rec.take().contains("onControlClick(1, Control_Open)"));
    }

    @Test
    public void longPressDragSwapsOnlyOnAnotherCellAndNotWhenBanned() {
        // After a long press, the cell is dragged 200 px right from window 0's centre into window
        // 1. The move reports dx 200 and dy 0, and the two cells swap, so window 0 now spans
        // 200..400.
        assertTrue(stroke(600, 300, 75));
        assertEquals(List.of("onWindowLongPressed(0)", "onMoveWindowBegin(0)", "onMovingWindow(0, 200.0, 0.0)",
                "onMoveWindowEnd(0, 200.0, 0.0)", "onSwapCell(0, 1)"), rec.take());
        assertEquals(new Rect(200, 0, 400, 150), bounds(0));
        // Window 0, now at position 1, is dragged only 10 px, which ends over itself, so there is
        // no swap and it stays at position 1.
        stroke(600, 110, 75);
        assertEquals(1, window.getWinPosition(0));
        assertFalse(rec.take().contains("onSwapCell(0, 1)"));
        window.setUIControlMode(WindowControlApi.Key_BanDragging, 1);
        // With dragging banned, the long press is still reported but no move begins.
        assertFalse(stroke(600, 300, 75));
        assertEquals(List.of("onWindowLongPressed(0)"), rec.take());
    }

    @Test
    public void longPressMoveInAPtzWindowIsPtz() {
        window.enablePTZ(0);
        // With PTZ on, a long press and a 60 px move right report the PTZ direction Right instead
        // of moving the cell.
        stroke(600, 160, 75);
        assertEquals(List.of("onWindowLongPressed(0)", "onWindowLongPressBegin(0, Right)", "onWindowLongPressing(0, Right)",
                "onWindowLongPressEnd(0, Right)"), rec.take());
    }

    @Test
    public void swipeTurnsPagesUntilTheEndUnlessBanned() {
        // A fast 80 px stroke left turns to page 2. The events come in order: the swipe, the page
        // change, then the direction.
        stroke(20, 20, 75);
        assertEquals(List.of("onSlippingBegin(Left)", "onSlippingEnd(Left)", "onPageChange(4, 1, 2)", "onDirectionEvent(Left)"),
                rec.take());
        window.switchToPage(1);
        rec.take();
        stroke(20, 180, 75);
        // Swiping right on page 1 finds no earlier page.
        assertEquals(List.of("onSlippingBegin(Right)", "onSlippingEnd(Right)", "onNoMorePage(false)"), rec.take());
        window.setUIControlMode(WindowControlApi.Key_BanPageChange, 1);
        stroke(20, 20, 75);
        // With page changes banned, the swipe left no longer turns the page.
        assertEquals(1, window.getCurrentPage());
    }

    @Test
    public void pinchZoomsAndADragMovesTheZoomedPicture() {
        window.enableEZoom(0);
        pinch(50, 100);
        assertEquals(2, window.getScale(0), 0);
        // Spacing 50 to 100 doubles the scale, and onEZooming reports the growth 100/50 - 1 = 1.0.
        assertEquals(List.of("onEZoomBegin(0)", "onEZooming(0, 1.0)", "onEZoomEnd(0)"), rec.take());
        stroke(20, 140, 55);
        assertEquals(40, window.getTranslateX(0), 0);
        // A drag from (100, 75) to (140, 55) moves the zoomed picture by (40, -20) instead of
        // swiping.
        assertEquals(-20, window.getTranslateY(0), 0);
        assertEquals(List.of("onTranslateBegin(0)", "onTranslate(0, 40.0, -20.0)", "onTranslateEnd(0)"), rec.take());
        window.setIdentity(0);
        window.enablePTZ(0);
        pinch(100, 50);
        // After setIdentity with PTZ on, a pinch from 100 to 50 drives PTZ zoom: 50/100 - 1 =
        // -0.5, and it ends as ZOOM_OUT.
        assertEquals(List.of("onPTZZoomBegin(0)", "onPTZZooming(0, -0.5)", "onPTZZoomEnd(0, ZOOM_OUT)"), rec.take());
    }
}
