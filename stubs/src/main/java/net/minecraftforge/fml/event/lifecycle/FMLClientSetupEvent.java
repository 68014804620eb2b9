// Stand-in for Forge's FMLClientSetupEvent.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    /** Runs the work on the game thread; the stand-in game has one thread, so it runs at once. */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
