/*
 * Keeps its own stack of ActivityControllers in place of Android's task. start pushes a controller
 * and follow pops the ones that finish, each time driving pause, stop, restart, resume and destroy
 * in a device's order. Time is the paused main looper moved on by pass, paced to the wall clock so
 * network threads keep up. show reads the stack plus the newest showing dialog, and its counters
 * carry between steps.
 */
package wink.brain.test.prank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The host's part of the start: Robolectric runs the app as Android does, from the manifest's
 * Application and launcher activity, and this plays a person's steps, given as
 * {@code mvn -q test -Dtest=Phone -Dsteps='tap ID; hold ID MS; item ID N; back; wait MS'}. After
 * each step it prints what the screen shows and writes it to target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The top is the activity on screen; an empty stack means the app has closed, and later steps
     * are skipped.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shots;
    /**
     * Index of the first ShadowLog entry that show has not printed yet, so each log line appears
     * once.
     */
    private int logsShown;

    @Test
    public void run() throws Exception {
        giveSoundLengths();
        // Frames come as the app's clock moves, and views draw for real, so animations take their time.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ShadowView.setUseRealDrawTraversals(true);
        // The launcher intent from the manifest names the first activity, so the app starts as a
        // home-screen tap would start it.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("== start");
        follow();
        show();
        // With no steps property the split gives one empty string, which the check below skips;
        // for 'tap ok; wait 300' the words are [tap, ok] and [wait, 300].
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] words = step.trim().split("\\s+");
            if (words[0].isEmpty() || stack.isEmpty()) {
                continue;
            }
            System.out.println("== " + step.trim());
            switch (words[0]) {
                case "tap":
                    find(words[1]).performClick();
                    break;
                case "hold":
                    View view = find(words[1]);
                    touch(view, MotionEvent.ACTION_DOWN);
                    pass(Long.parseLong(words[2]));
                    touch(view, MotionEvent.ACTION_UP);
                    break;
                case "item":
                    AdapterView<?> list = (AdapterView<?>) find(words[1]);
                    int n = Integer.parseInt(words[2]);
                    // The row view comes from the adapter for position n and the id from the list,
                    // as a real tap on that row would pass them.
                    list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getItemIdAtPosition(n));
                    break;
                case "back":
                    // A showing dialog takes the back press before its activity, as on a device.
                    Dialog dialog = dialog();
                    if (dialog != null) {
                        dialog.onBackPressed();
                    } else {
                        top().onBackPressed();
                    }
                    break;
                case "wait":
                    pass(Long.parseLong(words[1]));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            // Each step is followed by letting the app react, so every printed screen and picture
            // shows the state after that step.
            follow();
            show();
        }
    }

    /** Robolectric decodes no audio: the MediaPlayer shadow is told how long the app's sound lasts. */
    public static void giveSoundLengths() throws Exception {
        try (InputStream raw = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.scanning);
             AudioInputStream sound = AudioSystem.getAudioInputStream(new BufferedInputStream(raw))) {
            AudioFormat format = sound.getFormat();
            // Milliseconds are frames over frames per second: 110250 frames at 44100 Hz give 2500
            // ms. The provider gives this length to every source, whatever file the app plays.
            int length = (int) (sound.getFrameLength() * 1000 / format.getFrameRate());
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(length, 0));
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    private void start(Intent intent) {
        if (!stack.isEmpty()) {
            // The old top is paused before the new activity is set up and is stopped only
            // afterwards, the order Android uses when one activity starts another.
            stack.peek().pause();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent).setup();
            if (!stack.isEmpty()) {
                stack.peek().stop();
            }
            stack.push(started);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app's work and network answers arrive, starts what it started, and closes what finished. */
    private void follow() throws InterruptedException {
        // Rounds repeat until one starts and closes nothing, since a newly started or resumed
        // activity may itself start or finish another.
        for (boolean changed = true; changed; ) {
            // Each round gives posted work and network answers 400 ms to land before the started
            // intents are read.
            pass(400);
            changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                ComponentName component = next.getComponent();
                if (component != null && component.getPackageName().equals(app.getPackageName())) {
                    start(next);
                    changed = true;
                } else {
                    System.out.println("  opens outside the app: " + next.getAction() + " " + next.getData());
                }
            }
            while (!stack.isEmpty() && top().isFinishing()) {
                // The finished activity is paused, the one beneath is restarted and resumed, and
                // only then is the finished one stopped and destroyed.
                ActivityController<? extends Activity> finished = stack.pop().pause();
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
                finished.stop().destroy();
                changed = true;
            }
        }
    }

    /** Moves the app's clock on in short slices, keeping it no faster than real time for background work. */
    private void pass(long millis) throws InterruptedException {
        long begun = System.nanoTime();
        // Time moves in 20 ms slices, and a remainder under 20 ms is dropped, so pass(50) moves 40
        // ms and pass(10) moves none.
        for (long passed = 20; passed <= millis; passed += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Sleeps until real time catches up with the slices done: after 3 slices (60 ms) with
            // 45 ms gone it sleeps 15 ms, and if real time is already ahead it doesn't sleep.
            Thread.sleep(Math.max(0, passed - (System.nanoTime() - begun) / 1_000_000));
        }
    }

    /** A finger touching the middle of the view, going down or up. */
    public static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The coordinates are relative to the view, since the event goes straight to its
        // dispatchTouchEvent; down time and event time are the same instant.
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest so the top dialog wins, and isShowing skips any that have since
        // closed.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    private View find(String id) {
        Dialog dialog = dialog();
        // When a dialog shows, ids are looked up only in it, so steps act on what a finger could
        // reach.
        View root = (dialog != null ? dialog.getWindow() : top().getWindow()).getDecorView();
        View view = root.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
        if (view == null) {
            throw new IllegalArgumentException("no view " + id + " on the screen");
        }
        return view;
    }

    private void show() throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            // Only INFO and above are printed, less three tags that would fill every step.
            if (item.type >= Log.INFO && !item.tag.equals("SystemFonts") && !item.tag.equals("OverlayConfig")
                    && !item.tag.equals("WindowOnBackDispatcher")) {
                System.out.println("  log " + item.tag + ": " + item.msg);
            }
        }
        if (stack.isEmpty()) {
            System.out.println("  the app has closed");
            return;
        }
        Dialog dialog = dialog();
        System.out.println("  screen: " + top().getClass().getSimpleName());
        View screen = top().getWindow().getDecorView();
        describe(screen, "  ");
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("  dialog " + dialog.getClass().getSimpleName() + ":");
            describe(window, "    ");
            // Black at alpha 140 of 255 dims the screen, and the dialog is then drawn centred: a
            // 900-wide dialog on a 1080-wide screen moves right by 90.
            canvas.drawColor(Color.argb(140, 0, 0, 0));
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File file = new File("target/screens", String.format("%02d.png", shots++));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file);
    }

    /** Prints each shown view that has an id or a text: its id, its kind and what it shows. */
    private void describe(View view, String indent) {
        // A hidden view's children are hidden too, so returning here skips the whole branch.
        if (!view.isShown()) {
            return;
        }
        // Only ids from the app's package are named, which leaves out the platform's own ids in
        // the window decor.
        String id = view.getId() > 0 && app.getPackageName().equals(idName(view.getId(), true))
                ? idName(view.getId(), false) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (view instanceof AdapterView) {
            text = ((AdapterView<?>) view).getCount() + " items";
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int from = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            // An image shows the resource it was made from, when Robolectric recorded one.
            text = from > 0 ? "image " + idName(from, false) : "";
        }
        if (id != null || !text.isEmpty()) {
            // Clickable views have their id in brackets, marking what a tap step can reach.
            System.out.println(indent + (id == null ? "" : view.isClickable() ? "[" + id + "] " : id + " ")
                    + view.getClass().getSimpleName()
                    + (text.isEmpty() ? "" : ": " + text));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent);
            }
        }
    }

    /**
     * Resources throws a RuntimeException for ids it can't name, and the number itself is shown
     * then.
     */
    private String idName(int id, boolean packageName) {
        try {
            return packageName ? app.getResources().getResourcePackageName(id) : app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }
}

