/*
 * Drives a PlayWindow set as an Activity's content through the calls an app makes and prints each
 * result. A proxy listener prints every callback as it arrives. Nothing is asserted, so the run
 * shows the behaviour and the order of callbacks rather than checking them.
 */
package com.mm.uc;

import android.app.Activity;

import com.mm.Api.Camera;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The example: a PlayWindow in an Activity, driven as an app drives it. */
@RunWith(RobolectricTestRunner.class)
public class PlayWindowExample {
    static void print(String call, Object result) {
        System.out.println(call + " -> " + result);
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayWindow window = new PlayWindow(activity);
        window.init(800, 600, 2);
        window.setWindowListener((IWindowListener) Proxy.newProxyInstance(IWindowListener.class.getClassLoader(),
                new Class<?>[] {IWindowListener.class}, (proxy, method, args) -> {
                    System.out.println("  listener: " + method.getName() + (args == null ? "[]" : Arrays.toString(args)));
                    // Boolean callbacks are answered true, as in Recorder, and the rest get null.
                    return method.getReturnType() == boolean.class ? true : null;
                }));
        activity.setContentView(window);
        // On the first page, view indices 0 to 3 are windows 0 to 3, so those four get cameras and
        // window 5 has none.
        for (int viewIndex = 0; viewIndex < 4; viewIndex++) window.addCamera(viewIndex, new Camera());
        print("setSplitMode(3)", window.setSplitMode(3));
        window.switchToPage(2);
        print("switchToPage(2); getCurrentPage()", window.getCurrentPage());
        print("setCellSelected(1)", window.setCellSelected(1));
        window.maximizeWindow(1);
        print("maximizeWindow(1); isWindowMaximized()", window.isWindowMaximized());
        window.resumeWindow(1);
        print("resumeWindow(1); isWindowMaximized()", window.isWindowMaximized());
        print("play(1)", window.play(1));
        // With no camera on window 5, play returns -1, as PlaybackTest shows.
        print("play(5), no camera", window.play(5));
        // The paths are relative to the working directory.
        print("snapShot(1, target/example.png)", window.snapShot(1, "target/example.png"));
        print("startRecord(1, target/example.dav, 0)", window.startRecord(1, "target/example.dav", 0));
        print("stopRecord(1)", window.stopRecord(1));
        print("stop(1)", window.stop(1));
        window.playCurPageAsync();
        // The async page play only posts its work to the main looper, so idling the looper runs it
        // before the status is read.
        ShadowLooper.idleMainLooper();
        print("playCurPageAsync(); getPlayerStatus(0)", window.getPlayerStatus(0));
    }
}
