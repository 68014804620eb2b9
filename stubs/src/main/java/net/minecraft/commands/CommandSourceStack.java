// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission.
package net.minecraft.commands;

import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    /** Where the console's messages go; the stand-in game prints them. */
    public static Consumer<String> consoleOutput = System.out::println;
    private final MinecraftServer server;
    private final Entity entity;
    private final int permission;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, Entity entity, int permission, boolean silent) {
        this.server = server; this.entity = entity; this.permission = permission; this.silent = silent;
    }

    public MinecraftServer getServer() { return server; }
    public Entity getEntity() { return entity; }
    public CommandSourceStack m_81329_(Entity entity) { return new CommandSourceStack(server, entity, permission, silent); }
    public CommandSourceStack m_81324_() { return new CommandSourceStack(server, entity, permission, true); }
    public CommandSourceStack m_81325_(int permission) { return new CommandSourceStack(server, entity, permission, silent); }
    public boolean m_6761_(int level) { return permission >= level; }
    /**
     * Prints to the console stream with the entity's name in brackets; Minecraft delivers the
     * message to the player itself.
     */
    public void m_243053_(Component message) {
        if (!silent) consoleOutput.accept((entity == null ? "" : "[" + entity.m_7755_().getString() + "] ") + message.getString());
    }
}
