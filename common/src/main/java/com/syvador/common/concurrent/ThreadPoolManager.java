/*
 * Shares one cached pool for background work: each task goes to an idle thread or a newly started
 * one, and nothing here shuts the pool down.
 */
package com.syvador.common.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局后台任务线程池（任务会等待它提交的子任务，所以线程数不设上限）
 */
public class ThreadPoolManager {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * 提交后台任务
     */
    public static void addExecuteTask(Runnable task) {
        EXECUTOR.execute(task);
    }
}
