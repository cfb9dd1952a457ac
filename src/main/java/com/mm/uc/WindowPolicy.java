/*
 * Answers the PlayWindow's layout and gesture questions with fixed values, so most methods only
 * report a setting. The swap check is the one method that reads state: it compares a cell's parent
 * with the window stored by initWindowPolicy, so that call must come first.
 */
package com.mm.uc;

/**
 * The PlayWindow's default policy: page animation, swap at move end with the swap colour shown,
 * the native page count, the toolbar on top of the cells, and a reset after all cameras are removed.
 */
public class WindowPolicy implements IWindowPolicy {
    private PlayWindow mWindow;

    @Override
    public void initWindowPolicy(PlayWindow window) {
        mWindow = window;
    }

    @Override
    public boolean isSupportWindowPageAnimate() {
        return true;
    }

    @Override
    public boolean isWindowSwapInMoving() {
        return false;
    }

    @Override
    public boolean isShowSwapWindowColor() {
        return true;
    }

    @Override
    public boolean isWindowSwapInMoveEnd() {
        return true;
    }

    @Override
    public boolean isPageCountWithLastUse() {
        return false;
    }

    /** A cell moved onto another cell of the window swaps with it. */
    @Override
    public boolean isWindowSwapEventHappen(CellWindow fromCell, CellWindow toCell) {
        // There is no swap when the target is null, when the cell is dropped back on itself, or
        // when the target belongs to another parent.
        return toCell != null && toCell != fromCell && toCell.getParent() == mWindow;
    }

    @Override
    public IWindowMove createMoveWindowPolicy() {
        return new MoveWindowPolicy();
    }

    @Override
    public boolean isToolbarOnTop() {
        return true;
    }

    @Override
    public boolean isRemoveAllReset() {
        return true;
    }
}
