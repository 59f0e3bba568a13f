/*
 * Lets a thread wait for a task to finish: whichever of success or failure arrives first releases
 * a one-count latch, and await returns once that happens, or at once if it already has.
 */
package app.tasks;

import java.util.concurrent.CountDownLatch;

/**
 * 这个类用于将异步结果转换为同步结果。这是使用{@link CountDownLatch}来进行等待的。
 */
final class BlockingListener implements OnSuccessListener2, OnFailureListener {
    private final CountDownLatch latch = new CountDownLatch(1);

    @Override
    public final void onSuccess(Object result) {
        latch.countDown();
    }

    @Override
    public final void onFailure(Exception e) {
        latch.countDown();
    }

    public final void await() throws InterruptedException {
        latch.await();
    }
}
