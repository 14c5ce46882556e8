/*
 * Drives the app from its launcher intent the way the phone's activity stack would, printing and
 * saving each screen it reaches. start() loops: settle waits until an activity is pending or the
 * backend goes quiet, show records the top screen once, open pushes any activity the app started,
 * close pops a finished one and hands its result down, and tapFirstChoice clicks through the
 * selection screens. The Screen deque is the shared stack with the front screen at its head;
 * moveTo only moves a screen's lifecycle forward, so a screen is paused before it is stopped.
 */
package br.com.bellalio.appstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import br.com.bellalio.appstore.activity.FrontendGroupSelectionActivity;
import br.com.bellalio.appstore.activity.FrontendSelectionActivity;
import br.com.bellalio.appstore.activity.SplashActivity;
import br.com.bellalio.appstore.wizard.activity.VitrineWizardActivity;
import br.com.bellalio.appstore.wizard.activity.WizardActivity;

/**
 * The start (mvn -B -q test -Pstart): launches SplashActivity with the launcher intent against the
 * backend stand-in and follows every activity the app opens, as the phone would (lifecycle and
 * results), until the app waits for the user. Where it waits for a choice before the home (group,
 * vertical) it taps the first one, as a user would. Each screen is printed (title, shown texts) and
 * saved as target/screens/NN-Name.png. No assertions.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun extends BackendTestCase {

    /**
     * One activity on the simulated stack, kept with the intent that built it so close can match
     * that intent when handing a result down.
     */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        /**
         * Set once the screen is printed and saved, so a screen that comes back to the front after
         * close is not shot again.
         */
        boolean saved;
        /**
         * Counts the loop's tap attempts on this screen, including attempts where no button was
         * found.
         */
        int taps;
        /** 0 resumed, 1 paused, 2 stopped. */
        int state;

        Screen(ActivityController<? extends Activity> controller, Intent intent) {
            this.controller = controller;
            this.intent = intent;
        }
    }

    /**
     * push, peek and pop work at the head, and iteration runs from the front screen down to the
     * bottom, which the CLEAR_TOP search in open relies on.
     */
    private final Deque<Screen> stack = new ArrayDeque<>();
    private final File dir = new File(System.getProperty("screensDir", "target/screens"));
    private int shots;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        stack.push(new Screen(Robolectric.buildActivity(SplashActivity.class, launch).setup(), launch));

        while (!stack.isEmpty()) {
            settle();
            Screen top = stack.peek();
            Activity activity = top.controller.get();
            // A screen that is already finishing, such as one that started the next and closed
            // itself, gets no shot.
            if (!top.saved && !activity.isFinishing()) {
                top.saved = true;
                // Advances the main looper's clock by one second so tasks posted that far ahead
                // run before the shot.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                show(activity);
            }
            // A pending start is handled before finishing: a screen that started another and
            // finished itself gets the new one opened first, and open's sweep then destroys it.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                open(next);
            } else if (activity.isFinishing()) {
                close();
            } else if (top.taps++ < 10 && tapFirstChoice(top)) {
                continue;
            } else {
                break;
            }
        }
        System.out.println("The app waits for the user; " + shots + " screens in " + dir);
    }

    /**
     * The phone pauses the screen below, shows the new one, then stops the one below. CLEAR_TOP
     * closes an open screen of that kind and every screen above it first.
     */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // The copy lists screens from the front down, so the first match is the topmost screen
            // of that class and subList(0, i + 1) covers it and all above. Example: Details over
            // Home and a CLEAR_TOP intent for Home: Home is at index 1, both finish, and the sweep
            // below destroys them once the new Home is up.
            List<Screen> open = new ArrayList<>(stack);
            for (int i = 0; i < open.size(); i++) {
                if (open.get(i).controller.get().getClass() == type) {
                    for (Screen above : open.subList(0, i + 1)) {
                        above.controller.get().finish();
                    }
                    break;
                }
            }
        }
        Screen below = stack.peek();
        moveTo(below, 1);
        stack.push(new Screen(Robolectric.buildActivity(type, intent).setup(), intent));
        // A copy is walked because screens are removed on the way; finishing screens are stopped
        // and destroyed only after the new screen has resumed.
        for (Screen gone : new ArrayList<>(stack)) {
            if (gone.controller.get().isFinishing()) {
                moveTo(gone, 2);
                gone.controller.destroy();
                stack.remove(gone);
            }
        }
        if (stack.contains(below)) {
            moveTo(below, 2);
        }
    }

    /**
     * Calls only the missing steps in order: from 0 to 2 it pauses and then stops, while a target
     * at or below the current state calls nothing.
     */
    private static void moveTo(Screen screen, int state) {
        if (screen.state < 1 && state >= 1) {
            screen.controller.pause();
        }
        if (screen.state < 2 && state >= 2) {
            screen.controller.stop();
        }
        screen.state = Math.max(screen.state, state);
    }

    /** A finished screen hands its result to the one below, which comes back to the front. */
    private void close() {
        // The finished screen is paused before the one below resumes, and stopped and destroyed
        // only after, the same order open uses.
        Screen done = stack.pop();
        Activity finished = done.controller.get();
        moveTo(done, 1);
        Screen below = stack.peek();
        if (below != null) {
            if (below.state == 2) {
                below.controller.restart();
            }
            try {
                // The result code and data the finished activity set go back to the screen below,
                // matched by the intent that built it.
                shadowOf(below.controller.get()).receiveResult(done.intent,
                        shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without startActivityForResult: nothing to hand back
            }
            below.controller.resume();
            below.state = 0;
        }
        moveTo(done, 2);
        done.controller.destroy();
    }

    /** Until the app waits: no screen is opening and the stand-in heard nothing for 4 s (the system data takes up to 3). */
    private void settle() {
        // Last seen count and the time it changed, in an array so the lambda can update them.
        final long[] last = {backend.count(""), System.currentTimeMillis()};
        waitUntil(() -> {
            if (shadowOf(app).peekNextStartedActivity() != null) {
                return true;
            }
            long count = backend.count("");
            if (count != last[0]) {
                last[0] = count;
                last[1] = System.currentTimeMillis();
            }
            // Example: a request at 2 s and none after it ends the wait just past 6 s; each change
            // in the count restarts the 4 s.
            return System.currentTimeMillis() - last[1] > 4000;
        });
    }

    /** Taps the first choice where the start waits for one before the home. */
    private boolean tapFirstChoice(Screen screen) {
        Activity activity = screen.controller.get();
        View button = null;
        // Each selection screen has its own button id; any other activity leaves button null, so
        // nothing is tapped and the run ends there.
        if (activity instanceof FrontendGroupSelectionActivity) {
            button = activity.findViewById(R.id.country_selection_button_enter);
        } else if (activity instanceof FrontendSelectionActivity) {
            button = activity.findViewById(R.id.button_select_frontend);
        } else if (activity instanceof WizardActivity) {
            button = activity.findViewById(R.id.appstore_screen_wizard_button_next);
        } else if (activity instanceof VitrineWizardActivity) {
            button = activity.findViewById(R.id.appstore_wizard_vertical_unique_vitrine);
        }
        if (button == null || !button.isShown()) {
            return false;
        }
        System.out.println("  (taps " + activity.getResources().getResourceEntryName(button.getId()) + ")");
        button.performClick();
        return true;
    }

    private void show(Activity activity) throws IOException {
        String name = activity.getClass().getSimpleName();
        CharSequence title = activity.getTitle();
        if (activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null && bar.isShowing() && bar.getTitle() != null) {
                title = bar.getTitle();
            }
        }
        // ++shots numbers the screen before printing, so the first is 01 and its file carries the
        // same number.
        System.out.println(String.format("%02d %s: %s", ++shots, name, title));
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // createBitmap rejects a zero width or height, so a decor view never laid out is measured
        // and laid out at 1080 by 1920 first.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", shots, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels are listed; blank texts are
        // skipped and line breaks flattened so each prints on one line.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
