/*
 * Checks PlayWindow's layout, paging, selection, maximizing, toolbar, PTZ and EZoom switches, cell
 * management and surface callbacks on the shared 2 x 2 window. Most checks read the shown cells
 * and their bounds. Listener traffic is checked in order through rec.take, which also clears it
 * between steps.
 */
package com.mm.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.View;

import com.mm.Api.SurfaceInfo;
import com.mm.Api.WindowControlApi;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Shadows;

public class PlayWindowTest extends PlayWindowCase {
    @Test
    public void initLaysTheFirstPageOutAsAGrid() {
        assertEquals(List.of(0, 1, 2, 3), shown());
        // Window 3 is in row 1, column 1. Each cell is 400/2 = 200 wide and 300/2 = 150 high, so
        // it spans 200..400 by 150..300.
        assertEquals(new Rect(200, 150, 400, 300), bounds(3));
        assertEquals(2, window.getSplitNumber());
        assertEquals(4, window.getPageCellNumber());
        // Four pages of four cells make sixteen windows, which is why window 15 is the last one
        // used below.
        assertEquals(4, window.getPageCount());
    }

    @Test
    public void setSplitModeLaysOutAgainOrIsRefused() {
        assertTrue(window.setSplitMode(3));
        assertEquals(List.of("onSplitNumber(3, 2, 9, 0)"), rec.take());
        // With three columns a cell is 400/3 = 133 wide (integer division) and 300/3 = 100 high.
        // Window 4 is in row 1, column 1, so it spans 133..266 by 100..200.
        assertEquals(new Rect(133, 100, 266, 200), bounds(4));
        // Split 5 is refused: there is no new layout and no event, and the nine cells stay.
        assertFalse(window.setSplitMode(5));
        assertEquals(9, shown().size());
        assertTrue(rec.take().isEmpty());
    }

    @Test
    public void switchToPageShowsThatPageOnly() {
        window.switchToPage(2);
        assertEquals(2, window.getCurrentPage());
        assertEquals(List.of(4, 5, 6, 7), shown());
        // Page 2 holds windows 4 to 7, and the first of them takes the top-left slot.
        assertEquals(new Rect(0, 0, 200, 150), bounds(4));
        window.switchToPage(5);
        // Page 5 is past the last page, so only the event from switchToPage(2) is recorded.
        assertEquals(List.of("onPageChange(4, 1, 2)"), rec.take());
    }

    @Test
    public void setCellSelectedMovesTheSelection() {
        assertTrue(window.setCellSelected(3));
        // The old cell is unselected before the new one is selected, and the change is then
        // reported from old to new.
        assertEquals(List.of("onWindowUnSelected(0)", "onWindowSelected(3)", "onSelectWinIndexChange(0, 3)"), rec.take());
        // Index 16 is past the last window, 15, so it is refused and the selection stays on 3.
        assertFalse(window.setCellSelected(16));
        assertEquals(3, window.getSelectedWindowIndex());
    }

    @Test
    public void maximizeShowsOneCellAndResumeTheGrid() {
        window.maximizeWindow(6);
        assertTrue(window.isWindowMaximized());
        assertEquals(List.of(6), shown());
        // Window 6 is on page 2, yet maximizing shows it alone over the full 400 x 300.
        assertEquals(new Rect(0, 0, 400, 300), bounds(6));
        window.resumeWindow(6);
        // Resuming returns it to its slot on page 2, row 1, column 0, so it spans 0..200 by
        // 150..300.
        assertEquals(new Rect(0, 150, 200, 300), bounds(6));
        assertEquals(List.of("onMaximineWindowSize(6, 400, 300)", "onResumeWindowSize(6, 400, 300)"), rec.take());
    }

    @Test
    public void freezeAndControlModes() {
        window.setFreezeMode(true);
        // Freeze mode on is read back as control mode 1 under Key_Freeze.
        assertEquals(1, window.getUIControlMode(WindowControlApi.Key_Freeze));
        window.setUIControlMode(WindowControlApi.Key_BanPageChange, 1);
        assertEquals(1, window.getUIControlMode(WindowControlApi.Key_BanPageChange));
    }

    @Test
    public void toolbarTextsAndButtons() {
        window.setToolbarText(2, "Door");
        window.cleanToolbarText(3);
        assertEquals("Door", window.mApi.getToolbarText(2));
        window.showToolbarImage(1, 0, "snap");
        window.startToolbarBtnFlash(1, 0, IWindowComponent.FlashMode.Shining);
        // A flash appends the mode name to the button text, and stopping the flash removes it.
        assertEquals("snap|Shining", window.mApi.getToolbarBtnText(1, 0));
        window.stopToolbarBtnFlash(1, 0, IWindowComponent.FlashMode.Shining);
        assertEquals("snap", window.mApi.getToolbarBtnText(1, 0));
        window.setToolbarImageVisible(1, 0, View.GONE);
        window.setToolbarImage("disabled", 2);
        // GONE empties the button text. setToolbarImage names no window, yet it reaches button 2
        // of window 15.
        assertEquals("", window.mApi.getToolbarBtnText(1, 0));
        assertEquals("disabled", window.mApi.getToolbarBtnText(15, 2));
    }

    @Test
    public void ptzAndEZoomSwitchesAndPtzEvents() {
        window.switchToPage(2);
        // After switchToPage(2), view index 1 is window 5, so these switches land on window 5.
        window.enablePTZ(1);
        window.enableEZoom(1);
        assertTrue(window.mApi.isPTZEnable(5) && window.mApi.isEPTZEnable(5));
        window.disablePTZ(1);
        window.disableEZoom(1);
        assertFalse(window.mApi.isPTZEnable(5) || window.mApi.isEPTZEnable(5));
        window.notifyPTZEvent(5, IWindowListener.Direction.Unkown_Value);
        // The PTZ direction is kept by its enum name as cell content under the key PTZ.
        assertEquals("Unkown_Value", window.mApi.getCellContent(5, "PTZ"));
    }

    @Test
    public void cellsAreInsertedRemovedClearedShownAndHidden() {
        window.removeCellWindow(1);
        // Removing window 1 drops its cell from the children, and inserting it puts the cell back
        // in its old slot.
        assertEquals(List.of(0, 2, 3), shown());
        window.insertCellWindow(1);
        assertEquals(new Rect(200, 0, 400, 150), bounds(1));
        window.clearCellWindow();
        assertTrue(shown().isEmpty());
        window.hidePlayRander(2);
        assertEquals(View.INVISIBLE, cell(0).getVisibility());
        window.showPlayRander(2);
        assertEquals(View.VISIBLE, cell(0).getVisibility());
    }

    @Test
    public void surfaceCallbacksHoldTheEglSurfaceUntilDestroyed() {
        window.switchToPage(2);
        rec.take();
        CellWindow c = cell(5);
        // Robolectric's fake SurfaceHolder lists the callbacks the cell registered. The test fires
        // them by hand because no real surface is ever made.
        Set<SurfaceHolder.Callback> callbacks = Shadows.shadowOf(c).getFakeSurfaceHolder().getCallbacks();
        for (SurfaceHolder.Callback cb : callbacks) {
            cb.surfaceCreated(c.getHolder());
            cb.surfaceChanged(c.getHolder(), 0, 200, 150);
        }
        // The 1 is window 5's view index on page 2.
        assertEquals(List.of("onSurfaceCreated(" + c + ", 1)", "onSurfaceChanged(" + c + ", 1)"), rec.take());
        // While the cell's surface lives, its window already has an EGL surface, so another init
        // fails. After surfaceDestroyed the init succeeds, which shows the cell released its
        // surface.
        assertFalse(new SurfaceInfo().initSurfaceInfo(c));
        for (SurfaceHolder.Callback cb : callbacks) cb.surfaceDestroyed(c.getHolder());
        assertTrue(new SurfaceInfo().initSurfaceInfo(c));
    }
}
