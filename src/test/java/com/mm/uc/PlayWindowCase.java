/*
 * Gives every test a new window from setUp, so no state carries over between tests. It also offers
 * helpers that read a cell's laid-out bounds and which window indices the cells in child order
 * show.
 */
package com.mm.uc;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A 400 x 300 PlayWindow of 2 x 2 cells, told to a Recorder. */
@RunWith(RobolectricTestRunner.class)
abstract class PlayWindowCase {
    final Recorder rec = new Recorder();
    PlayWindow window;

    @Before
    public void setUp() {
        window = new PlayWindow(RuntimeEnvironment.getApplication());
        window.init(400, 300, 2);
        window.setWindowListener(rec.listener);
    }

    CellWindow cell(int winIndex) {
        // The argument is a window index, not a grid position, so after a swap the cell returned
        // may sit in another slot.
        return (CellWindow) window.getWindow(winIndex);
    }

    Rect bounds(int winIndex) {
        CellWindow c = cell(winIndex);
        return new Rect(c.getLeft(), c.getTop(), c.getRight(), c.getBottom());
    }

    /** The window index of each cell shown, in child order. */
    List<Integer> shown() {
        List<Integer> shown = new ArrayList<>();
        // Only the cells of the current page, or the one maximized cell, are children, so this
        // lists what is on screen.
        for (int i = 0; i < window.getChildCount(); i++) shown.add(((CellWindow) window.getChildAt(i)).getWinIndex());
        return shown;
    }
}
