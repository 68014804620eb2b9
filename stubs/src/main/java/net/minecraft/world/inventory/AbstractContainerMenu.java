// Stand-in for Minecraft's AbstractContainerMenu: counts the changes it is told to send.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class AbstractContainerMenu {
    public int broadcasts;
    public void m_38946_() { broadcasts++; }
    public void m_6199_(Container container) { broadcasts++; }
}
