// Stand-in for Minecraft's Connection: in the single-process stand-in game it only names the one client link.
package net.minecraft.network;

public class Connection {
}
