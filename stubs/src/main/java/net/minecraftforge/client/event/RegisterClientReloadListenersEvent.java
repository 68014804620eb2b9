// Stand-in for Forge's RegisterClientReloadListenersEvent: collects the client's resource reload listeners.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class RegisterClientReloadListenersEvent extends Event {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public void registerReloadListener(PreparableReloadListener listener) { listeners.add(listener); }

    /** The listeners registered, in order, for the client's resource reload to run. */
    public List<PreparableReloadListener> getListeners() { return listeners; }
}
