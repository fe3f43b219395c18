/*
 * Drives the app's first run from a main method: JUnitCore runs the Robolectric Host test. That
 * test creates the declared content providers, starts the launcher activity and polls until a time
 * limit. Each poll advances the main looper, prints the screen's class and visible texts when they
 * change, and switches to any activity the app has started since. The process exits with 0 only if
 * the test passes; otherwise it prints each failure's stack trace and exits with 1.
 */
package vn.com.renvaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host, Robolectric: launches the manifest's launcher activity against the
 * server stand-in that is already running, lets the app run, and prints each screen it reaches
 * with its visible texts. Only the host's part: what happens is the app's own doing.
 * Run with the README's start command; -Dstart.seconds sets how long it runs (default 20).
 */
public class AppStart {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        // Exit code 1 on any failure so a calling script can tell.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Creates the content providers that the manifest declares, as the platform does at start. */
    static void createProviders(Application app) throws Exception {
        // GET_PROVIDERS fills info.providers with the manifest's provider entries. Each one is
        // instantiated by class name under its declared authority before any activity starts, so
        // code that queries a provider at launch finds it.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers)
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            createProviders(app);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = start(intent);
            String shown = "";
            // Run length comes from the start.seconds system property, 20 if unset, which puts the
            // end 20000 ms from now.
            long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 20);
            while (System.currentTimeMillis() < end) {
                // The real sleep paces the loop; idleFor then advances the main-looper clock by
                // 100 ms, running any posted work due in that span.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                String now = describe(screen);
                // Print only on change, so a screen that stays the same is printed once.
                if (!now.equals(shown)) {
                    System.out.println(now);
                    shown = now;
                }
                // Takes the oldest activity start the app recorded; null means keep watching the
                // same screen.
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next == null) continue;
                // An intent without a component, such as a browser or dialer request, cannot be
                // built here, so it is only reported.
                if (next.getComponent() == null) {
                    System.out.println("-> opens outside the app: " + next);
                    continue;
                }
                screen = start(next);
            }
        }

        private static Activity start(Intent intent) throws ClassNotFoundException {
            // The component's class must be an Activity subclass; asSubclass throws
            // ClassCastException otherwise.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs the create, start, resume and visible steps, so the returned screen is
            // laid out and showing.
            return Robolectric.buildActivity(type, intent).setup().get();
        }

        private static String describe(Activity screen) {
            List<String> texts = new ArrayList<>();
            collect(screen.getWindow().getDecorView(), texts);
            // Output is the activity's class name, " (finished)" if it is finishing, then a
            // newline and the texts in list form such as [Log in, Password].
            return "== " + screen.getClass().getName() + (screen.isFinishing() ? " (finished)" : "") + "\n   " + texts;
        }

        private static void collect(View view, List<String> texts) {
            // A view that is invisible or gone is skipped along with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) return;
            // Buttons and edit fields are TextViews too, so their texts are included; empty texts
            // are left out.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0)
                texts.add(((TextView) view).getText().toString());
            // Depth-first in child index order, so a parent's text comes before its children's.
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
