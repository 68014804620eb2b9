/*
 * Holds two process-wide thread pools that are created on first use: a fixed pool sized to the
 * processor count for async work, and a single-thread scheduler for delayed work. Both use daemon
 * threads, so they do not keep the JVM running. Delayed completion chains the two: the scheduler
 * waits out the delay, then hands the supplier to the async pool. The setters and peek methods let
 * callers install, clear or inspect either pool without creating one.
 */
package group.taczexpands.dist

import com.google.common.util.concurrent.ThreadFactoryBuilder
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.function.Supplier

/**
 * Asynchronous task executor.
 */
object AsyncExecutors {
    /**
     * Thread-name formats from StringCipher.decrypt: index 0 names the scheduler thread and index
     * 1 the pool threads.
     */
    private val strings = arrayOf(
        StringCipher.decrypt("8cZDR0ehslDsIuav9jKiGci6wcoi1LTY/P2Ng+3IfD5WZ9D1bB2eJ03xjZXV0d7m", longArrayOf(7033767660484977054L, -2252583086723999724L)),
        StringCipher.decrypt("I3CGslkSPTBX9vsXAdZxMYZCgJZnQ/smvZpuNaEgnUY=", longArrayOf(-5263010492337229973L, -4575750693205880119L))
    )
    /**
     * Stays null until a getter first runs or a setter installs a pool; setting it to null makes
     * the next read create a new one.
     */
    private var _asyncExecutor: ExecutorService? = null
    private var _scheduledExecutor: ScheduledExecutorService? = null

    /**
     * The supplier runs on the async pool rather than the scheduler thread, and if it throws, the
     * future completes exceptionally.
     */
    fun <T> completeWithDelay(future: CompletableFuture<T>, supplier: () -> T, delay: Long) {
        runDelayed(delay) { future.completeAsync({ supplier() }, AsyncExecutors.asyncExecutor) }
    }

    /**
     * Get the [ExecutorService] for asynchronous tasks.
     * Created lazily on first use, by one thread at a time so only one pool is made.
     */
    val asyncExecutor: ExecutorService
        @Synchronized get() {
            if (_asyncExecutor == null) {
                _asyncExecutor = Executors.newFixedThreadPool(
                    Runtime.getRuntime().availableProcessors(),
                    ThreadFactoryBuilder().setNameFormat(strings[1]).setDaemon(true).build()
                )
            }
            return _asyncExecutor!!
        }

    fun <T> supplyAsync(supplier: Supplier<T>): CompletableFuture<T> {
        return CompletableFuture.supplyAsync(supplier, asyncExecutor)
    }

    fun setAsyncExecutor(asyncExecutor: ExecutorService?) {
        this._asyncExecutor = asyncExecutor
    }

    /**
     * Returns the current pool without creating one, so the result may be null.
     */
    fun peekAsyncExecutor(): ExecutorService? {
        return this._asyncExecutor
    }

    fun peekScheduledExecutor(): ScheduledExecutorService? {
        return this._scheduledExecutor
    }

    fun setScheduledExecutor(scheduledExecutor: ScheduledExecutorService?) {
        this._scheduledExecutor = scheduledExecutor
    }

    /**
     * Get the [ScheduledExecutorService] for scheduling tasks.
     * Created lazily on first use.
     */
    fun getScheduledExecutor(): ScheduledExecutorService {
        if (_scheduledExecutor == null) {
            _scheduledExecutor = Executors.newSingleThreadScheduledExecutor(
                ThreadFactoryBuilder().setDaemon(true).setNameFormat(strings[0]).build()
            )
        }
        return _scheduledExecutor!!
    }

    /**
     * The delay is in milliseconds, and every task shares one scheduler thread, so a slow task
     * holds back the tasks after it.
     */
    fun runDelayed(delay: Long, task: () -> Unit) {
        getScheduledExecutor().schedule(Runnable { task() }, delay, TimeUnit.MILLISECONDS)
    }

    fun execute(task: () -> Unit) {
        asyncExecutor.execute { task() }
    }
}
