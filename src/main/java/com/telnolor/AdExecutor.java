/*
 * Executor that hands every task to the main thread's looper through a new Handler. Tasks run
 * later, in the order they were posted, and never inline, even when execute is called on the main
 * thread. Callers therefore see no result until the looper runs, which is why the tests call idle.
 */
package com.telnolor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Runs ad tasks on the main thread, where an AdView must load. */
public final class AdExecutor implements Executor {

    private static final AdExecutor INSTANCE = new AdExecutor();

    public static AdExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
