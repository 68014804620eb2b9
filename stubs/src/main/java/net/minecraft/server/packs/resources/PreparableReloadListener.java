// Stand-in for Minecraft's PreparableReloadListener: prepares off-thread, then applies after the barrier.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Has no default getName, which Minecraft gives as the listener's simple class name.
 */
public interface PreparableReloadListener {
    interface PreparationBarrier {
        <T> CompletableFuture<T> m_6769_(T value);
    }

    CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager manager, ProfilerFiller prepareProfiler,
                                    ProfilerFiller applyProfiler, Executor backgroundExecutor, Executor gameExecutor);
}
