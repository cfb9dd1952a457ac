/*
 * Owns one CellWindow per native window index, created once in init, and shows some of them as
 * children: either the maximized cell alone or the current page's cells on a square grid. Three
 * index spaces meet here: winIndex is the fixed slot in mCells, position is where WindowControlApi
 * placed that window across all pages and changes with swaps, and viewIndex is the position minus
 * the current page's first position. Most public methods forward to WindowControlApi and then call
 * refreshCells, or to the target CellWindow for playback; the async versions post to the main
 * looper and report through onPlayerResult. init must run before anything else, and
 * setWindowListener before surfaces appear or any call notifies the listener.
 */
package com.mm.uc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.mm.Api.Camera;
import com.mm.Api.Time;
import com.mm.Api.WindowControlApi;

import java.util.HashMap;
import java.util.Map;

/**
 * The play window: lays the current page out as cols x cols CellWindows, or the maximized one alone.
 * Page, cell, selection and mode state lives in WindowControlApi; each CellWindow keeps its playback.
 */
public class PlayWindow extends ViewGroup implements IWindowComponent {
    /** The height of the toolbar strip under the cells when the policy does not put it on top. */
    private static final int TOOLBAR_HEIGHT = 48;
    /**
     * Codes that run dispatches on; they are also the `what` of onPlayerResult and the methods
     * stored as strategies. Any other value falls through to seek.
     */
    private static final int PLAY = 1, STOP = 2, PAUSE = 3, RESUME = 4, SEEK = 5;

    /**
     * Set in init; CellWindow and MoveWindowPolicy read these package fields directly.
     */
    WindowControlApi mApi;
    IWindowListener mListener;
    IWindowPolicy mPolicy;
    IWindowMove mMove;
    /**
     * Indexed by winIndex; its length is fixed in init, and later calls index it directly.
     */
    private CellWindow[] mCells;
    /**
     * Width and height are fixed in init and used for measuring and layout, whatever the parent
     * asks for.
     */
    private int mWidth, mHeight, mNetworkMode;
    /**
     * Maps winIndex to a run code, one entry per window; a later addStrategy for the same window
     * replaces the earlier one.
     */
    private final SparseIntArray mStrategies = new SparseIntArray();
    /**
     * The main looper runs async player calls on the UI thread after the current work.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public PlayWindow(Context context) {
        super(context);
    }

    @Override
    public void init(int width, int height, int splitMode) {
        mWidth = width;
        mHeight = height;
        mApi = new WindowControlApi(this);
        mPolicy = new WindowPolicy();
        mPolicy.initWindowPolicy(this);
        mMove = mPolicy.createMoveWindowPolicy();
        mMove.initWindowMove(this);
        // Before a split is set every window of the native window has a position.
        mCells = new CellWindow[mApi.getTotalPageNumber() * mApi.getSplitNumber()];
        for (int i = 0; i < mCells.length; i++) mCells[i] = new CellWindow(getContext(), this, i);
        // The mode is a column count and is squared: splitMode 2 gives 4 cells per page. Unlike
        // setSplitMode, init ignores the pre-call's result.
        mApi.onPreSetSpllitWindow(splitMode * splitMode);
        mApi.onAfterSetSpllitWindow(splitMode * splitMode);
        refreshCells();
    }

    @Override
    public void setWindowListener(IWindowListener wl) {
        mListener = wl;
    }

    @Override
    public IWindow getWindow(int winIndex) {
        return mCells[winIndex];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always the size given to init.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutCells();
    }

    private int toolHeight() {
        return mPolicy.isToolbarOnTop() ? 0 : TOOLBAR_HEIGHT;
    }

    private void layoutCells() {
        boolean max = isWindowMaximized();
        // cols is cells per row; when the toolbar sits below the cells, its height is taken off
        // the cell area.
        int cols = max ? 1 : getSplitNumber(), height = mHeight - toolHeight();
        for (int i = 0; i < getChildCount(); i++) {
            CellWindow cell = (CellWindow) getChildAt(i);
            int v = max ? 0 : viewIndexOf(cell.getWinIndex()), x = v % cols, y = v / cols;
            // Example: 3 columns, width 900, cell height 600; view 5 gives x=2, y=1, so the cell
            // spans 600..900 by 200..400. Every edge is computed from its index, so neighbours
            // share edges with no gap even when sizes do not divide evenly.
            int l = x * mWidth / cols, t = y * height / cols, r = (x + 1) * mWidth / cols, b = (y + 1) * height / cols;
            // Measuring exactly before layout gives each SurfaceView the grid size.
            cell.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
            cell.layout(l, t, r, b);
        }
    }

    /** Shows the maximized cell alone, or the cells of the current page. */
    void refreshCells() {
        // Children are removed and added again; the cell objects, and their state, persist.
        clearCellWindow();
        if (isWindowMaximized()) addView(mCells[mApi.getMaxingCellWinIndex()]);
        else for (int v = 0; v < getPageCellNumber(); v++) insertCellWindow(v);
        layoutCells();
    }

    int viewIndexOf(int winIndex) {
        // Pages count from 1. Example: 4 cells per page, page 2, position 6 gives view 6-4=2.
        return getWinPosition(winIndex) - (getCurrentPage() - 1) * getPageCellNumber();
    }

    private int winIndexOf(int viewIndex) {
        // Reverses viewIndexOf. It can return a negative index when the api has no window there,
        // which callers check with >= 0.
        return getWinIndex((getCurrentPage() - 1) * getPageCellNumber() + viewIndex);
    }

    private CellWindow cellOf(int viewIndex) {
        return mCells[winIndexOf(viewIndex)];
    }

    /** The cell under a point given in the coordinates of another cell, or null. */
    CellWindow cellAt(CellWindow from, float x, float y) {
        // Adding the source cell's offset converts to this view's coordinates. Bounds are
        // half-open, so a point on a shared edge belongs to one cell only.
        float px = from.getLeft() + x, py = from.getTop() + y;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (px >= c.getLeft() && px < c.getRight() && py >= c.getTop() && py < c.getBottom()) return (CellWindow) c;
        }
        return null;
    }

    @Override
    public int getSelectedWindowIndex() {
        return mApi.getSelectWinIndex();
    }

    @Override
    public boolean setSplitMode(int cols) {
        // If the api refuses the split, nothing changes and the method returns false.
        if (!mApi.onPreSetSpllitWindow(cols * cols)) return false;
        mApi.onAfterSetSpllitWindow(cols * cols);
        refreshCells();
        // The listener receives the column count, then the page count, cells per page and toolbar
        // offset.
        mListener.onSplitNumber(cols, getPageCount(), getPageCellNumber(), toolHeight());
        return true;
    }

    @Override
    public void maximizeWindow(int winIndex) {
        // The api works with positions, so the window index is converted first.
        if (!mApi.onMaxWindow(getWinPosition(winIndex))) return;
        refreshCells();
        mListener.onMaximineWindowSize(winIndex, mWidth, mHeight);
    }

    @Override
    public boolean isWindowMaximized() {
        return mApi.isMaxingCell();
    }

    @Override
    public void resumeWindow(int winIndex) {
        if (!mApi.onResumeWindow(getWinPosition(winIndex))) return;
        refreshCells();
        mListener.onResumeWindowSize(winIndex, mWidth, mHeight);
    }

    @Override
    public void setFreezeMode(boolean b) {
        mApi.setFreezeMode(b);
    }

    /** winIndex takes one of WindowControlApi's Key_ constants. */
    @Override
    public void setUIControlMode(int winIndex, int mode) {
        mApi.setUIControlMode(winIndex, mode);
    }

    @Override
    public int getUIControlMode(int winIndex) {
        return mApi.getUIControlMode(winIndex);
    }

    @Override
    public void setToolbarText(int controlMode, String text) {
        mApi.setToolbarText(controlMode, text);
    }

    @Override
    public void cleanToolbarText(int controlMode) {
        mApi.setToolbarText(controlMode, "");
    }

    /** A flashing button's text is its icon name followed by "|" and the flash mode. */
    @Override
    public boolean startToolbarBtnFlash(int winIndex, int btn, FlashMode mode) {
        // A button text "icon" becomes "icon|" plus the mode name; stopToolbarBtnFlash puts back
        // the part before the "|".
        return mApi.setToolbarBtnText(winIndex, btn, toolbarIcon(winIndex, btn) + "|" + mode.name());
    }

    @Override
    public boolean stopToolbarBtnFlash(int winIndex, int btn, FlashMode mode) {
        return mApi.setToolbarBtnText(winIndex, btn, toolbarIcon(winIndex, btn));
    }

    private String toolbarIcon(int winIndex, int btn) {
        String text = mApi.getToolbarBtnText(winIndex, btn);
        // A missing text counts as "", so the icon becomes empty.
        return text == null ? "" : text.split("\\|")[0];
    }

    /** A hidden button has no icon until showToolbarImage gives it one again. */
    @Override
    public void setToolbarImageVisible(int winIndex, int controlMode, int visible) {
        // Only hiding does something; passing VISIBLE changes nothing.
        if (visible != View.VISIBLE) mApi.setToolbarBtnText(winIndex, controlMode, "");
    }

    @Override
    public void showToolbarImage(int winIdnex, int controlMode, String path) {
        mApi.setToolbarBtnText(winIdnex, controlMode, path);
    }

    @Override
    public void setToolbarImage(String img, int controlMode) {
        // Sets every window index, not only those on the current page.
        for (int i = 0; i < mCells.length; i++) mApi.setToolbarBtnText(i, controlMode, img);
    }

    @Override
    public void insertCellWindow(int viewIndex) {
        int winIndex = winIndexOf(viewIndex);
        // A view that already has a parent makes addView throw, so cells already shown are
        // skipped; a negative index means no window is there.
        if (winIndex >= 0 && mCells[winIndex].getParent() == null) addView(mCells[winIndex]);
        layoutCells();
    }

    @Override
    public void removeCellWindow(int viewIndex) {
        int winIndex = winIndexOf(viewIndex);
        // A negative index means there is no window to remove.
        if (winIndex >= 0) removeView(mCells[winIndex]);
    }

    @Override
    public void clearCellWindow() {
        removeAllViews();
    }

    @Override
    public void enablePTZ(int viewindex) {
        // The view index is mapped through the current page to a window index.
        mApi.setPTZMode(winIndexOf(viewindex), true);
    }

    @Override
    public void disablePTZ(int viewindex) {
        mApi.setPTZMode(winIndexOf(viewindex), false);
    }

    @Override
    public void enableEZoom(int viewindex) {
        mApi.setEPTZMode(winIndexOf(viewindex), true);
    }

    @Override
    public void disableEZoom(int viewindex) {
        mApi.setEPTZMode(winIndexOf(viewindex), false);
    }

    @Override
    public int getPageCellNumber() {
        // Cells per page come from the api's split number; getSplitNumber returns its square root,
        // so 9 gives 3.
        return mApi.getSplitNumber();
    }

    @Override
    public int getSplitNumber() {
        return (int) Math.round(Math.sqrt(mApi.getSplitNumber()));
    }

    @Override
    public int getPageCount() {
        // With isPageCountWithLastUse set, pages count up to the last non-empty position: 4 per
        // page with the last camera at position 5 gives 5/4+1=2; all empty gives 1.
        if (!mPolicy.isPageCountWithLastUse()) return mApi.getTotalPageNumber();
        for (int pos = mCells.length - 1; pos >= 0; pos--) {
            if (!mApi.isCellEmpty(pos)) return pos / getPageCellNumber() + 1;
        }
        return 1;
    }

    @Override
    public int getCurrentPage() {
        return mApi.getCurrentPageIndex();
    }

    @Override
    public void setNetworkParameter(int mode) {
        mNetworkMode = mode;
    }

    @Override
    public void addCamera(int viewIndex, Camera camera) {
        // The camera goes to whichever window sits at that view index on the current page.
        int winIndex = winIndexOf(viewIndex);
        mCells[winIndex].mCamera = camera;
        mApi.addCamera(winIndex);
    }

    @Override
    public Camera getCamera(int winIndex) {
        return mCells[winIndex].mCamera;
    }

    @Override
    public void removeCamera(int viewIndex) {
        removeCameraOf(winIndexOf(viewIndex));
    }

    private void removeCameraOf(int winIndex) {
        // Stopping first closes any recording and sends onPlayFinished before the camera is
        // cleared.
        mCells[winIndex].stop();
        mCells[winIndex].mCamera = null;
        mCells[winIndex].mBrotherCamera = null;
        mApi.removeCamera(winIndex);
    }

    @Override
    public Map<Integer, Camera> getAllCameras() {
        // A new map keyed by winIndex, holding only windows that have a main camera.
        Map<Integer, Camera> cameras = new HashMap<>();
        for (int i = 0; i < mCells.length; i++) {
            if (mCells[i].mCamera != null) cameras.put(i, mCells[i].mCamera);
        }
        return cameras;
    }

    @Override
    public void setCameras(Map<Integer, Camera> cameras) {
        for (int i = 0; i < mCells.length; i++) {
            // Existing cameras are stopped and removed from the api first; the new map's keys are
            // window indexes, not view indexes.
            if (mCells[i].mCamera != null) removeCameraOf(i);
        }
        for (Map.Entry<Integer, Camera> e : cameras.entrySet()) {
            mCells[e.getKey()].mCamera = e.getValue();
            mApi.addCamera(e.getKey());
        }
    }

    @Override
    public boolean addBrotherCamera(int viewIndex, int camIndex, Camera childCamer) {
        CellWindow cell = cellOf(viewIndex);
        // A brother camera is accepted only beside a main camera.
        if (cell.mCamera == null) return false;
        cell.mBrotherCamera = childCamer;
        return true;
    }

    @Override
    public Camera getBrotherCamera(int viewIndex) {
        return cellOf(viewIndex).mBrotherCamera;
    }

    @Override
    public void removeBrotherCamera(int viewIndex) {
        CellWindow cell = cellOf(viewIndex);
        // When the brother is in use, playback moves back to the main camera before the brother is
        // dropped.
        if (cell.mUseBrother) cell.switchPlayer(true);
        cell.mBrotherCamera = null;
    }

    @Override
    public void clearCameras() {
        // Every cell is stopped, including cells not shown.
        for (CellWindow cell : mCells) {
            cell.stop();
            cell.mCamera = null;
            cell.mBrotherCamera = null;
        }
        mApi.clearCamera();
        mListener.onEvent(IWindowListener.EventType.Event_Remove_All_Camera, null, null);
        // The reset, leaving the maximized view and returning to page 1, happens only when the
        // policy asks for it, after the listener has been told.
        if (!mPolicy.isRemoveAllReset()) return;
        if (isWindowMaximized()) resumeWindow(mApi.getMaxingCellWinIndex());
        switchToPage(1);
    }

    @Override
    public boolean switchPlayer(int winIndex, boolean isMainCamera) {
        return mCells[winIndex].switchPlayer(isMainCamera);
    }

    /** Runs a player method by its onPlayerResult code. */
    private int run(int winIndex, int what, Time bookMark) {
        CellWindow cell = mCells[winIndex];
        switch (what) {
            case PLAY: return cell.play();
            case STOP: return cell.stop();
            case PAUSE: return cell.pause();
            case RESUME: return cell.resume();
            default: return cell.seek(bookMark);
        }
    }

    private void runAsync(final int winIndex, final int what, final Time bookMark) {
        // The result is reported with the same code. The call runs later on the main thread, so
        // the cell's state may have changed by then.
        mHandler.post(() -> mListener.onPlayerResult(winIndex, what, run(winIndex, what, bookMark)));
    }

    private void runCurPageAsync(int what) {
        // Each current-page window is posted separately; empty view slots are skipped.
        for (int v = 0; v < getPageCellNumber(); v++) {
            int winIndex = winIndexOf(v);
            if (winIndex >= 0) runAsync(winIndex, what, null);
        }
    }

    @Override
    public int play(int winIndex) {
        return run(winIndex, PLAY, null);
    }

    @Override
    public void playAsync(int winIndex) {
        runAsync(winIndex, PLAY, null);
    }

    @Override
    public int stop(int winIndex) {
        return run(winIndex, STOP, null);
    }

    @Override
    public void stopAsync(int winIndex) {
        runAsync(winIndex, STOP, null);
    }

    @Override
    public int pause(int winIndex) {
        return run(winIndex, PAUSE, null);
    }

    @Override
    public void pauseAsync(int winIndex) {
        runAsync(winIndex, PAUSE, null);
    }

    @Override
    public int resume(int winIndex) {
        return run(winIndex, RESUME, null);
    }

    @Override
    public void resumeAsync(int winIndex) {
        runAsync(winIndex, RESUME, null);
    }

    @Override
    public int seek(int winIndex, Time bookMark) {
        return run(winIndex, SEEK, bookMark);
    }

    @Override
    public void seekAsync(int winIndex, Time bookMark) {
        runAsync(winIndex, SEEK, bookMark);
    }

    @Override
    public void playCurPageAsync() {
        runCurPageAsync(PLAY);
    }

    @Override
    public void stopCurPageAsync() {
        runCurPageAsync(STOP);
    }

    @Override
    public void pauseCurPageAsync() {
        runCurPageAsync(PAUSE);
    }

    @Override
    public void resumeCurPageAsync() {
        runCurPageAsync(RESUME);
    }

    @Override
    public void closeAllAudio() {
        // Clears only the flags; no api or listener call follows.
        for (CellWindow cell : mCells) cell.mAudio = false;
    }

    @Override
    public int playAudio(int winIndex) {
        return mCells[winIndex].playAudio();
    }

    @Override
    public int stopAudio(int winIndex) {
        return mCells[winIndex].stopAudio();
    }

    @Override
    public void setPlaySpeed(int winIndex, float speed) {
        mCells[winIndex].setPlaySpeed(speed);
    }

    @Override
    public float getPlaySpeed(int winIndex) {
        return mCells[winIndex].mSpeed;
    }

    @Override
    public int getPlayerStatus(int winIndex) {
        return mCells[winIndex].mStatus;
    }

    @Override
    public int snapShot(int winIndex, String path) {
        return mCells[winIndex].snapShot(path);
    }

    @Override
    public int startRecord(int winIndex, String path, int type) {
        return mCells[winIndex].startRecord(path);
    }

    @Override
    public int stopRecord(int winIndex) {
        return mCells[winIndex].stopRecord();
    }

    @Override
    public void translate(int winIndex, float diffX, float diffY) {
        // Steps add up until setIdentity resets them.
        mCells[winIndex].mTranslateX += diffX;
        mCells[winIndex].mTranslateY += diffY;
    }

    @Override
    public float getTranslateX(int winIndex) {
        return mCells[winIndex].mTranslateX;
    }

    @Override
    public float getTranslateY(int winIndex) {
        return mCells[winIndex].mTranslateY;
    }

    @Override
    public void scale(int winIndex, int diff) {
        // Adds whole steps to the scale.
        mCells[winIndex].mScale += diff;
    }

    @Override
    public float getScale(int winIndex) {
        return mCells[winIndex].mScale;
    }

    @Override
    public void setIdentity(int winIndex) {
        mCells[winIndex].mScale = 1;
        mCells[winIndex].mTranslateX = 0;
        mCells[winIndex].mTranslateY = 0;
    }

    @Override
    public long getCurTime(int winIndex) {
        return mCells[winIndex].mCurTime;
    }

    @Override
    public boolean isStreamPlayed(int winIndex) {
        return mCells[winIndex].mStreamPlayed;
    }

    @Override
    public boolean isRecording(int winIndex) {
        return mCells[winIndex].mRecord != null;
    }

    @Override
    public boolean addFlag(int winIndex, Object obj, Object flag) {
        // A later flag for the same key replaces the earlier one; the method always returns true.
        mCells[winIndex].mFlags.put(obj, flag);
        return true;
    }

    @Override
    public Object getFlag(int winIndex, Object obj) {
        return mCells[winIndex].mFlags.get(obj);
    }

    @Override
    public void addStrategy(int type, int winIndex, int method) {
        // Strategies are keyed by window and run after every page switch.
        mStrategies.put(winIndex, method);
    }

    @Override
    public void cleanStrategy() {
        mStrategies.clear();
    }

    @Override
    public int getWinPosition(int winIndex) {
        return mApi.getPositionByWinIndex(winIndex);
    }

    @Override
    public int getWinIndex(int winPosition) {
        return mApi.getWinIndexByPostion(winPosition);
    }

    @Override
    public boolean setCellSelected(int winIndex) {
        // The old selection is read before the api changes it.
        int old = getSelectedWindowIndex();
        if (!mApi.setSelectWinIndex(winIndex)) return false;
        // Selecting the window that is already selected returns true with no callbacks.
        if (old == winIndex) return true;
        // Callbacks come in order: unselected, selected, then the change with both indexes.
        mListener.onWindowUnSelected(old);
        mListener.onWindowSelected(winIndex);
        mListener.onSelectWinIndexChange(old, winIndex);
        return true;
    }

    @Override
    public void switchToPage(int newPage) {
        int old = getCurrentPage();
        // onPageSwitched runs only when the api accepted the switch.
        if (mApi.switchPage(newPage)) onPageSwitched(old);
    }

    /** After the native page changed: the new page's cells, the listener, then the strategies. */
    void onPageSwitched(int oldPage) {
        // Cells are refreshed first, so the listener already sees the new page's children.
        refreshCells();
        // winIndexOf(0) is the first window of the new page.
        mListener.onPageChange(winIndexOf(0), oldPage, getCurrentPage());
        // Each stored method runs synchronously through run on its window, whether or not that
        // window is on the page; results are dropped.
        for (int i = 0; i < mStrategies.size(); i++) run(mStrategies.keyAt(i), mStrategies.valueAt(i), null);
    }

    @Override
    public void showPlayRander(int splitMode) {
        // All cells, including those not attached, change visibility.
        for (CellWindow cell : mCells) cell.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePlayRander(int splitMode) {
        for (CellWindow cell : mCells) cell.setVisibility(View.INVISIBLE);
    }

    @Override
    public void notifyPTZEvent(int winIndex, IWindowListener.Direction dir) {
        // The direction's name is stored as the window's "PTZ" content.
        mApi.setCellContent(winIndex, "PTZ", dir.name());
    }
}
