/*
 * Covers cameras and playback on the shared window. Cameras are added by view index on the current
 * page and read back by window index. Return codes and listener events are checked for play,
 * pause, seek and stop, for async calls run on the main looper, for strategies, audio and speed,
 * and for snapshots and records written under target.
 */
package com.mm.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mm.Api.Camera;
import com.mm.Api.Time;

import java.io.File;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** Cameras and playback; window 5 sits at view index 1 of page 2. */
public class PlaybackTest extends PlayWindowCase {
    final Camera camera = new Camera(), brother = new Camera();
    final File dir = new File("target");

    @Test
    public void camerasAreAddedReplacedRemovedAndCleared() {
        window.switchToPage(2);
        window.addCamera(1, camera);
        // View index 1 on page 2 is window 5.
        assertSame(camera, window.getCamera(5));
        window.getAllCameras().clear();
        // getAllCameras hands out a copy, so clearing it leaves the window's cameras as they were.
        assertEquals(Map.of(5, camera), window.getAllCameras());
        window.setCameras(Map.of(6, brother));
        // setCameras replaces the whole map, so window 5 loses its camera and its cell goes empty.
        assertTrue(window.mApi.isCellEmpty(5));
        assertEquals(Map.of(6, brother), window.getAllCameras());
        // removeCamera takes a view index, and 2 on page 2 is window 6.
        window.removeCamera(2);
        assertTrue(window.mApi.isCellEmpty(6) && window.getAllCameras().isEmpty());
        window.addCamera(0, camera);
        // Page 2 is still shown, so view index 0 is window 4, the window played here.
        window.play(4);
        rec.take();
        window.clearCameras();
        assertTrue(window.mApi.isCellEmpty(4));
        // Clearing stops the playing window, then reports the removal, then resets from page 2 to
        // page 1, since the policy asks for a reset once all cameras are removed.
        assertEquals(List.of("onPlayFinished(4)", "onEvent(Event_Remove_All_Camera, null, null)", "onPageChange(0, 2, 1)"), rec.take());
    }

    @Test
    public void brotherCameraAndSwitchPlayer() {
        window.addCamera(1, camera);
        // Without a brother camera there is nothing to switch to, so switchPlayer fails.
        assertFalse(window.switchPlayer(1, false));
        // Window 2 has no camera, so no brother can be added to it.
        assertFalse(window.addBrotherCamera(2, 0, brother));
        assertTrue(window.addBrotherCamera(1, 0, brother));
        assertSame(brother, window.getBrotherCamera(1));
        assertTrue(window.switchPlayer(1, false));
        window.removeBrotherCamera(1);
        assertNull(window.getBrotherCamera(1));
    }

    @Test
    public void playPauseResumeSeekStop() {
        // play and the calls after it return -1 on failure and 0 on success; here there is no
        // camera yet.
        assertEquals(-1, window.play(1));
        window.addCamera(1, camera);
        assertEquals(0, window.play(1));
        assertTrue(window.mApi.isWinIndexPlaying(1));
        assertEquals(0, window.pause(1));
        assertEquals(CellWindow.STATUS_PAUSED, window.getPlayerStatus(1));
        assertFalse(window.mApi.isWinIndexPlaying(1));
        // A second pause on a paused player fails.
        assertEquals(-1, window.pause(1));
        assertEquals(0, window.resume(1));
        Time t = new Time(2026, 12, 15, 8, 30, 0);
        assertEquals(0, window.seek(1, t));
        // Time counts months from 1 and GregorianCalendar from 0, so month 12 here is 11 there,
        // December.
        assertEquals(new GregorianCalendar(2026, 11, 15, 8, 30, 0).getTimeInMillis(), window.getCurTime(1));
        assertEquals(0, window.stop(1));
        // isStreamPlayed stays true after stop, but a stopped player can no longer seek.
        assertTrue(window.isStreamPlayed(1));
        assertEquals(-1, window.seek(1, t));
        // Play, seek and stop each report an event, while pause and resume send none.
        assertEquals(List.of("onStreamStartRequest(1)", "onPlayReady(1)", "onPlayerTime(1, " + t + ")", "onPlayFinished(1)"),
                rec.take());
    }

    @Test
    public void asyncCallsReportOnTheUiThread() {
        window.addCamera(0, camera);
        window.playAsync(0);
        window.seekAsync(0, new Time(2026, 1, 1, 0, 0, 0));
        window.pauseAsync(0);
        window.resumeAsync(0);
        window.stopAsync(0);
        window.playCurPageAsync();
        window.pauseCurPageAsync();
        window.resumeCurPageAsync();
        window.stopCurPageAsync();
        // Every async call only posts work, so the listener has heard nothing until the looper is
        // idled.
        assertTrue(rec.take().isEmpty());
        ShadowLooper.idleMainLooper();
        List<String> events = rec.take();
        // The five single-window calls each report a code from 1 to 5. Code 1 comes twice because
        // the page play also plays window 0.
        for (int what = 1; what <= 5; what++) assertTrue(events.contains("onPlayerResult(0, " + what + ", 0)"));
        assertEquals(2, events.stream().filter(e -> e.equals("onPlayerResult(0, 1, 0)")).count());
        // Window 3 has no camera, so its page play fails with -1.
        assertTrue(events.contains("onPlayerResult(3, 1, -1)"));
    }

    @Test
    public void strategiesRunAfterEachPageChange() {
        window.addCamera(1, camera);
        window.addStrategy(0, 1, 1);
        window.switchToPage(2);
        // After the page change the strategy has started window 1, although page 2 is shown.
        assertTrue(window.mApi.isWinIndexPlaying(1));
        window.cleanStrategy();
        window.switchToPage(1);
        window.pause(1);
        // With the strategies cleaned, turning back to page 1 leaves window 1 playing, which is
        // why pause finds it playing and pauses it.
        assertEquals(CellWindow.STATUS_PAUSED, window.getPlayerStatus(1));
    }

    @Test
    public void audioAndSpeed() {
        window.addCamera(1, camera);
        // Audio needs a playing stream: it gives -1 before play and 0 after.
        assertEquals(-1, window.playAudio(1));
        window.play(1);
        assertEquals(0, window.playAudio(1));
        window.closeAllAudio();
        // closeAllAudio has already stopped the audio, so stopping it again gives -1.
        assertEquals(-1, window.stopAudio(1));
        window.setPlaySpeed(1, -2);
        assertEquals(-2, window.getPlaySpeed(1), 0);
        window.setPlaySpeed(1, 0);
        // Speed 0 pauses the player.
        assertEquals(CellWindow.STATUS_PAUSED, window.getPlayerStatus(1));
    }

    @Test
    public void snapShotAndRecordWriteFiles() {
        File shot = new File(dir, "shot.png"), record = new File(dir, "rec.dav"), nowhere = new File(dir, "no/such.png");
        window.addCamera(1, camera);
        // Unlike play, snapShot and startRecord return 1 on success and 0 on failure. A snapshot
        // also needs a playing stream and a writable path.
        assertEquals(0, window.snapShot(1, shot.getPath()));
        window.play(1);
        assertEquals(1, window.snapShot(1, shot.getPath()));
        assertTrue(shot.length() > 0);
        assertEquals(0, window.snapShot(1, nowhere.getPath()));
        // Stopping a record that never started gives 0.
        assertEquals(0, window.stopRecord(1));
        assertEquals(0, window.startRecord(1, nowhere.getPath(), 0));
        assertEquals(1, window.startRecord(1, record.getPath(), 0));
        assertTrue(window.isRecording(1) && record.exists());
        // While recording, the file path is shown as cell content under Record, and stopping
        // empties it.
        assertEquals(record.getPath(), window.mApi.getCellContent(1, "Record"));
        rec.take();
        assertEquals(1, window.stopRecord(1));
        assertEquals("", window.mApi.getCellContent(1, "Record"));
        assertEquals(List.of("onRecordStop(1, 1)"), rec.take());
    }
}
