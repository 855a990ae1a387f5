package au.dralatro.nicolas.pieces.cursor_winerp.data.db;

import au.dralatro.nicolas.pieces.cursor_winerp.TestSupport;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** Calls a repository as the screens do and waits for its callback on the main looper. */
final class RepoSteps {

    private RepoSteps() {
    }

    /** The result a read delivers, which may be null. */
    static <T> T get(Consumer<Consumer<T>> read) {
        // The callback sets the result before the flag, so once await sees the flag the result is
        // already there.
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<T> result = new AtomicReference<>();
        read.accept(r -> {
            result.set(r);
            done.set(true);
        });
        TestSupport.await(done::get);
        return result.get();
    }

    /** Runs a write and waits for its onDone. */
    static void write(Consumer<Runnable> write) {
        AtomicBoolean done = new AtomicBoolean();
        // A write delivers no value; only its onDone is awaited.
        write.accept(() -> done.set(true));
        TestSupport.await(done::get);
    }
}
