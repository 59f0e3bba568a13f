/*
 * Both tests run a libGDX application on HeadlessGame and watch work arrive on its game thread.
 * The first builds GameActivity under Robolectric, subscribes to its interstitial events and runs
 * the activity's game until the main menu sends one event, then checks that the event came on the
 * game thread. The second holds the game thread on a latch and queues two pieces of work through
 * GdxDispatchers. It disposes the first before the thread is free, then checks that only the
 * second one ran.
 */
package app.scheduler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.game2.GameScreen;
import app.game2.HeadlessGame;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.dradario.guitar.GameActivity;
import io.reactivex.Completable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testing.ReturningUser;

/** The Rx scheduler of the libGDX render thread, in the game that GameActivity builds. */
@RunWith(RobolectricTestRunner.class)
public class GdxDispatchersTest {

    @Test
    public void theMainMenuTellsTheHostFromTheGameThread() throws Exception {
        GameActivity activity = ReturningUser.of(Robolectric.buildActivity(GameActivity.class).setup().get());
        AtomicReference<Thread> told = new AtomicReference<>();
        // compareAndSet from null keeps the thread of the first event only, so later events cannot
        // overwrite it.
        activity.getInterstitialEvents().subscribe(unit -> told.compareAndSet(null, Thread.currentThread()));
        GameScreen game = activity.getGuitarGame();
        HeadlessGame run = HeadlessGame.start(game, activity, activity.getFiles());
        try {
            assertTrue(run.waitFor(() -> told.get() != null, 30));
            // onGameThread hands back the game thread's own Thread object, so assertSame compares
            // thread identity.
            assertSame(run.onGameThread(Thread::currentThread), told.get());
        } finally {
            run.stop();
        }
    }

    @Test
    public void workDisposedBeforeItsTurnDoesNotRun() throws Exception {
        HeadlessGame run = HeadlessGame.start(new ApplicationAdapter() {}, null, null);
        try {
            CountDownLatch busy = new CountDownLatch(1);
            // This runnable blocks the game thread until the latch opens, so both pieces of work
            // below are queued before either can run.
            Gdx.app.postRunnable(() -> {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
            AtomicBoolean ran = new AtomicBoolean();
            AtomicBoolean next = new AtomicBoolean();
            Completable.complete().observeOn(GdxDispatchers.INSTANCE).subscribe(() -> ran.set(true)).dispose();
            Completable.complete().observeOn(GdxDispatchers.INSTANCE).subscribe(() -> next.set(true));
            busy.countDown();
            assertTrue(run.waitFor(next::get, 10));
            // One more round trip through the game thread before ran is read.
            run.onGameThread(() -> null);
            assertFalse(ran.get());
        } finally {
            run.stop();
        }
    }
}
