// Stand-in for Minecraft's Minecraft: the one client, with its local player, options, resources and window.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.MainTarget;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import java.util.List;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public final Options options = new Options();
    private ResourceManager resourceManager = new ResourceManager(PackType.CLIENT_RESOURCES, List.of());
    private final Window window = new Window(854, 480);
    private final MainTarget mainTarget = new MainTarget(854, 480);

    /**
     * Creates the client on first call, unlike Minecraft, whose getter only returns the instance
     * the game built at startup.
     */
    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public ResourceManager m_91098_() { return resourceManager; }
    public void setResourceManager(ResourceManager resourceManager) { this.resourceManager = resourceManager; }
    public RenderTarget m_91385_() { return mainTarget; }
    public Window m_91268_() { return window; }
}
