import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet once per test JVM as MicroEmulator starts it, and runs steps on its event thread. */
final class Emulator {
    static ChicagowarsII_N60 game;

    static synchronized ChicagowarsII_N60 start() {
        if (game == null) {
            Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "ChicagowarsII_N60"});
            game = (ChicagowarsII_N60) MIDletBridge.getCurrentMIDlet();
            // the frame loop takes the loading screen on, and the images its thread loads are in
            long end = System.currentTimeMillis() + 10000;
            while (game.mainCanvas.currentScreen.equals("Kuting") || game.mainCanvas.menuBackground == null) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the frame loop did not take the loading screen on");
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return game;
    }

    /** Runs the step on the thread that paints and delivers keys, so no frame interleaves it. */
    static void serially(final Runnable step) throws Exception {
        final Throwable[] failure = new Throwable[1];
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(start()).callSerially(new Runnable() {
            public void run() {
                try {
                    step.run();
                } catch (Throwable t) {
                    failure[0] = t;
                }
                done.countDown();
            }
        });
        done.await();
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }
}
