// Stand-in for Minecraft's GuiGraphics: the screen's size; drawing does nothing.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiGraphics {
    private final Minecraft minecraft;

    public GuiGraphics(Minecraft minecraft) { this.minecraft = minecraft; }

    public int guiWidth() { return minecraft.m_91268_().m_85441_(); }
    public int guiHeight() { return minecraft.m_91268_().m_85442_(); }
    public void fill(int minX, int minY, int maxX, int maxY, int color) {}
}
