/*
 * Lets a future be completed with a fixed value after a delay, through AsyncExecutors.
 */
package group.taczexpands.dist

import java.util.concurrent.CompletableFuture

fun <T> CompletableFuture<T>.completeLater(value: T, delayInMillis: Long) {
    AsyncExecutors.completeWithDelay(this, { value }, delayInMillis)
}
