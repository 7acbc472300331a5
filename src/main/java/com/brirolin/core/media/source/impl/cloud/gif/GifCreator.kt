/*
 * Runs GifBuilder tasks one after another on a single background thread. createGif queues a task
 * under the queue's lock, and submits a drain when the queue was empty. The drain builds tasks
 * until none remain.
 */
package com.brirolin.core.media.source.impl.cloud.gif

import android.content.Context
import java.util.LinkedList
import java.util.concurrent.Executors

class GifCreator {

    // 任务队列，用于管理待处理的GIF制作任务
    private val pendingTasks = LinkedList<GifBuilder>()

    private val executor =
        Executors.newSingleThreadExecutor() // 创建一个单线程的线程池，用于逐个执行任务

    // 取消所有正在执行或等待的任务
    fun cancel() {
        // shutdownNow interrupts a running build and drops drains that were submitted but not
        // started; clearing the queue then discards tasks that were never polled.
        executor.shutdownNow()
        synchronized(pendingTasks) { pendingTasks.clear() }
    }

    // 创建并添加一个GIF制作任务到队列
    fun createGif(task: GifBuilder) {
        // The queue is touched from the caller and the executor thread under its own lock.
        val first = synchronized(pendingTasks) {
            pendingTasks.addLast(task)
            // Example: the queue is empty and A is added, so the size is 1 and a drain is
            // submitted. If B is added before A is polled, the size is 2 and no second drain is
            // submitted, because the running drain will take B.
            pendingTasks.size == 1
        }

        // 如果队列只有一个任务，则立即开始处理
        if (first) {
            startProcessing()
        }
    }

    // 启动或恢复任务处理的逻辑
    fun startProcessing() {
        executor.execute(::processTasks)
    }

    // 处理队列中的任务
    private fun processTasks() {
        while (true) {
            val task = synchronized(pendingTasks) { pendingTasks.pollFirst() } ?: break // 获取并移除队列头部的任务
            runTask(task)
        }
    }

    // 执行单个GIF制作任务
    private fun runTask(task: GifBuilder) {

        task.build()
    }

    companion object {
        // 创建并返回一个新的GifBuilderManager实例，用于管理GIF制作任务
        fun create(context: Context): GifBuilderManager {
            return GifBuilderManager(context)
        }
    }
}
