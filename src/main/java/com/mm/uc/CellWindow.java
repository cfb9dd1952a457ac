/*
 * Keeps one cell's playback state (stopped, playing or paused) and copies every change into the
 * PlayWindow's WindowControlApi playing flag and IWindowListener callbacks. The SurfaceHolder
 * callbacks report the surface to the listener with the cell's view index on the current page.
 * Touches are filtered here: the down is always passed on, small early one-finger moves are
 * swallowed, and later moves and the up go to the PlayWindow's IWindowMove with their offset from
 * the first down. The PlayWindow must set mApi, mListener and mMove before surfaces or touches
 * arrive, because every callback uses them.
 */
package com.mm.uc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;

import com.mm.Api.Camera;
import com.mm.Api.SurfaceInfo;
import com.mm.Api.Time;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * One window of a PlayWindow: its surface, its cameras and their playback, and its touches, which
 * it hands to the PlayWindow's IWindowMove. No decoder stands behind it, so no frame is shown.
 */
public class CellWindow extends SurfaceView implements IWindow, SurfaceHolder.Callback {
    /** getPlayerStatus values. */
    public static final int STATUS_STOPPED = 0, STATUS_PLAYING = 1, STATUS_PAUSED = 2;

    /**
     * Owner whose mApi, mListener and mMove this cell calls directly.
     */
    private final PlayWindow mPlayWindow;
    /**
     * Fixed slot in the PlayWindow's cell array; the cell's place on the page can change through
     * swaps, so callbacks work out the view index through viewIndexOf each time.
     */
    private final int mWinIndex;
    private final SurfaceInfo mSurfaceInfo = new SurfaceInfo();
    /**
     * mCamera is the main camera and mBrotherCamera the alternate one; mUseBrother picks which one
     * play needs.
     */
    Camera mCamera, mBrotherCamera;
    /**
     * mStreamPlayed is false from play until stop sets it true.
     */
    boolean mUseBrother, mAudio, mStreamPlayed;
    int mStatus = STATUS_STOPPED;
    /**
     * A scale of 1 means unzoomed; MoveWindowPolicy chooses a translate gesture only when the
     * scale is above 1.
     */
    float mSpeed = 1, mScale = 1, mTranslateX, mTranslateY;
    /**
     * Epoch milliseconds: play sets it to now, and seek sets it to the bookmark.
     */
    long mCurTime;
    /**
     * Non-null exactly while recording; PlayWindow.isRecording reads this.
     */
    FileOutputStream mRecord;
    final Map<Object, Object> mFlags = new HashMap<>();
    /**
     * An obtained copy of the down event, so it stays valid after the framework reuses the
     * original; it is the origin for dx/dy and the start of the long-press clock.
     */
    private MotionEvent mFirstDown;
    private boolean mFirstMoving;

    CellWindow(Context context, PlayWindow playWindow, int winIndex) {
        super(context);
        mPlayWindow = playWindow;
        mWinIndex = winIndex;
        getHolder().addCallback(this);
    }

    int getWinIndex() {
        return mWinIndex;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceInfo.initSurfaceInfo(this);
        // The listener receives the view index on the current page, not mWinIndex.
        mPlayWindow.mListener.onSurfaceCreated(this, mPlayWindow.viewIndexOf(mWinIndex));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mPlayWindow.mListener.onSurfaceChanged(this, mPlayWindow.viewIndexOf(mWinIndex));
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceInfo.uinitSurface();
    }

    /**
     * Hands the down, each move past the touch slop (or of two fingers, or after the long-press
     * timeout) and the up to the IWindowMove. firstMoving tells at the up that no move was handed on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        IWindowMove move = mPlayWindow.mMove;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mFirstDown = MotionEvent.obtain(e);
            mFirstMoving = true;
            // Each down restarts the filter, so a new touch starts unfiltered even when the last
            // one was forwarded.
            return move.onCellDown(this, e);
        }
        // Offsets run from the first down, not from the previous event, so they add up over the
        // whole touch.
        float dx = e.getX() - mFirstDown.getX(), dy = e.getY() - mFirstDown.getY();
        // A cancel ends the touch the same way an up does.
        if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            return move.onCellMoveEnd(this, mFirstDown, e, dx, dy, direction(dx, dy), mFirstMoving);
        }
        // A one-finger move that stays inside the touch slop before the long-press timeout is
        // swallowed; a second finger, or holding past the timeout, lets the event through even
        // without movement, which is how a long press reaches the move policy.
        if (mFirstMoving && e.getPointerCount() < 2 && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && e.getEventTime() - mFirstDown.getEventTime() < ViewConfiguration.getLongPressTimeout()) {
            return true;
        }
        // Once cleared, the flag stays false until the next down, so every later move is
        // forwarded.
        mFirstMoving = false;
        return move.onCellMoving(this, mFirstDown, e, dx, dy, direction(dx, dy));
    }

    /** The direction of a move on screen, y growing downwards. */
    static IWindowListener.Direction direction(float dx, float dy) {
        if (dx == 0 && dy == 0) return IWindowListener.Direction.Unkown_Value;
        IWindowListener.Direction[] d = {IWindowListener.Direction.Right, IWindowListener.Direction.Right_up,
                IWindowListener.Direction.Up, IWindowListener.Direction.Left_up, IWindowListener.Direction.Left,
                IWindowListener.Direction.Left_down, IWindowListener.Direction.Down, IWindowListener.Direction.Right_down};
        // Adding 360 keeps the angle positive before the modulo. Example: dx=10, dy=-10 gives
        // atan2(10,10)=45°, (45+360)/45=9, 9%8=1, Right_up; dx=-5, dy=0 gives 180°, 540/45=12,
        // 12%8=4, Left.
        return d[(int) Math.round((Math.toDegrees(Math.atan2(-dy, dx)) + 360) / 45) % 8];
    }

    private void setStatus(int status) {
        mStatus = status;
        // Every status change goes through here so the api's playing flag always matches mStatus.
        mPlayWindow.mApi.setPlayingFlag(mWinIndex, status == STATUS_PLAYING);
    }

    int play() {
        // Fails when the camera that mUseBrother selects is missing.
        if ((mUseBrother ? mBrotherCamera : mCamera) == null) return -1;
        setStatus(STATUS_PLAYING);
        // Calling play on a cell that is already playing resets speed, time and mStreamPlayed
        // again. The listener gets the start request before the ready call.
        mSpeed = 1;
        mCurTime = System.currentTimeMillis();
        mStreamPlayed = false;
        mPlayWindow.mListener.onStreamStartRequest(mWinIndex);
        mPlayWindow.mListener.onPlayReady(mWinIndex);
        return 0;
    }

    int stop() {
        if (mStatus == STATUS_STOPPED) return -1;
        // Recording is closed first, so onRecordStop comes before onPlayFinished.
        stopRecord();
        mAudio = false;
        setStatus(STATUS_STOPPED);
        mStreamPlayed = true;
        mPlayWindow.mListener.onPlayFinished(mWinIndex);
        return 0;
    }

    int pause() {
        // pause works only from playing, and resume only from paused; any other state returns -1.
        if (mStatus != STATUS_PLAYING) return -1;
        setStatus(STATUS_PAUSED);
        return 0;
    }

    int resume() {
        if (mStatus != STATUS_PAUSED) return -1;
        setStatus(STATUS_PLAYING);
        return 0;
    }

    int seek(Time bookMark) {
        if (mStatus == STATUS_STOPPED || bookMark == null) return -1;
        Calendar c = Calendar.getInstance();
        // Clearing the calendar zeroes the milliseconds. The Calendar month is 0-based, so Time
        // month 1 becomes 0. The default time zone is used.
        c.clear();
        c.set(bookMark.year, bookMark.month - 1, bookMark.day, bookMark.hour, bookMark.minute, bookMark.second);
        mCurTime = c.getTimeInMillis();
        mPlayWindow.mListener.onPlayerTime(mWinIndex, bookMark);
        return 0;
    }

    /** A speed of 0 pauses; a negative one plays backwards. */
    void setPlaySpeed(float speed) {
        mSpeed = speed;
        // A zero speed pauses, but a later non-zero speed does not resume.
        if (speed == 0) pause();
    }

    boolean switchPlayer(boolean isMainCamera) {
        if ((isMainCamera ? mCamera : mBrotherCamera) == null) return false;
        // A paused cell counts as playing here, so after the switch it plays and is no longer
        // paused.
        boolean playing = mStatus != STATUS_STOPPED;
        // stop only returns -1 on a stopped cell, so calling it without a check is harmless.
        stop();
        mUseBrother = !isMainCamera;
        if (playing) play();
        return true;
    }

    int playAudio() {
        // Audio can be turned on only while a stream is active; stop turns it off again.
        if (mStatus == STATUS_STOPPED) return -1;
        mAudio = true;
        return 0;
    }

    int stopAudio() {
        if (!mAudio) return -1;
        mAudio = false;
        return 0;
    }

    /** Writes the window's picture as a PNG file; with no decoder the picture is black. */
    int snapShot(String path) {
        if (mStatus == STATUS_STOPPED) return 0;
        // Before layout the width and height can be 0, which createBitmap rejects, so each is
        // raised to at least 1. The method returns 1 on a written file and 0 otherwise.
        Bitmap picture = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(path)) {
            return picture.compress(Bitmap.CompressFormat.PNG, 100, out) ? 1 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    int startRecord(String path) {
        // Returns 0 when stopped or already recording, and 1 once the file is open.
        if (mStatus == STATUS_STOPPED || mRecord != null) return 0;
        try {
            mRecord = new FileOutputStream(path);
        } catch (IOException e) {
            return 0;
        }
        // The record path is stored as the cell's "Record" content; stopRecord sets it back to "".
        mPlayWindow.mApi.setCellContent(mWinIndex, "Record", path);
        return 1;
    }

    int stopRecord() {
        // Returns 0 when not recording. A failed close is still reported to the listener as a stop
        // with 1.
        if (mRecord == null) return 0;
        try {
            mRecord.close();
        } catch (IOException ignored) {
            // the file holds what was written before
        }
        mRecord = null;
        mPlayWindow.mApi.setCellContent(mWinIndex, "Record", "");
        mPlayWindow.mListener.onRecordStop(mWinIndex, 1);
        return 1;
    }
}
