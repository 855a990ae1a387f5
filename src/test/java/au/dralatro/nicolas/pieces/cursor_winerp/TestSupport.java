package au.dralatro.nicolas.pieces.cursor_winerp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.DatabaseSeeder;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.WineFlowDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/** Shared steps of the screen tests: waiting for the repositories' threads, driving views. */
public final class TestSupport {

    /**
     * A single thread, so inDb calls run one after another in the order they are made.
     */
    private static final ExecutorService DB_WORKER = Executors.newSingleThreadExecutor();

    private TestSupport() {
    }

    /** Idles the main looper until the condition holds; the repositories work on their own threads. */
    public static void await(BooleanSupplier condition) {
        // Polls for at most 10 s. Each round idles the main looper before checking, and the short
        // sleep gives the background threads time to run.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets queued repository work and its main-thread callbacks run. */
    public static void settle() {
        // A fixed wait of about 180 ms (12 × 15 ms) with no condition. Work that takes longer has
        // to be waited for with await.
        for (int i = 0; i < 12; i++) {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the seeding that the first start queued has run. */
    public static void awaitSeed() {
        drain(DatabaseSeeder.class);
    }

    /**
     * Waits until the work queued on the owner's single-threaded EXECUTOR has run, then runs the
     * callbacks it posted to the main looper.
     */
    public static void drain(Class<?> owner) {
        try {
            // The owner must declare a static field named EXECUTOR that holds a single-threaded
            // ExecutorService. The empty task then finishes only after everything queued before
            // it, and a missing field fails as an AssertionError.
            Field executor = owner.getDeclaredField("EXECUTOR");
            executor.setAccessible(true);
            ((ExecutorService) executor.get(null)).submit(() -> { }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Runs the main-thread callbacks that the drained work posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds and resumes the screen. FileProvider keeps its roots in a static cache that would
     * still hold an earlier test's cache folder, so it starts empty as on a fresh start.
     */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        try {
            // Reaches the private static sCache of FileProvider by name. If the library renames
            // that field, every launch fails here.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // setup() takes the screen through create, start and resume. The settle after it lets the
        // first background loads post their results.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Settles after the click so that the work it queued, and the callbacks of that work, have
        // run.
        settle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row at the position in a list, laid out so that its views exist. */
    public static View row(RecyclerView recycler, int position) {
        // A fixed width of 1080 px and up to 20000 px of height, so every row that fits in that
        // height gets a view holder. A row beyond it has no holder, and itemView throws a
        // NullPointerException.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, 20000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Starts a stand-in server of stubs/ (java stubs/NAME.java ARGS) and waits for its first line,
     * which it prints once it listens. The caller destroys the process.
     */
    public static Process startStandIn(String name, String... args) {
        List<String> command = new ArrayList<>(List.of(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "stubs/" + name + ".java"));
        command.addAll(List.of(args));
        try {
            // stderr is merged into stdout, so readLine returns on the first line of either
            // stream, or on null if the process ends first.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            return process;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs a read or write on the database off the main thread, where Room allows it. */
    public static <T> T inDb(Function<WineFlowDatabase, T> work) {
        WineFlowDatabase db = ((WineFlowApp) RuntimeEnvironment.getApplication()).getDatabase();
        try {
            // Blocks until the work is done. Any exception it throws is rethrown as an
            // AssertionError.
            return DB_WORKER.submit(() -> work.apply(db)).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** An Intent for the screen with one long extra, as the app's screens pass ids. */
    public static Intent intent(Class<?> screen, String key, long id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, id);
    }

    /** The activity that the last action started, or null. */
    public static Intent nextStarted() {
        // Each call removes the start it returns, so successive calls walk through the starts in
        // order. A start left unread shifts every later check.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
