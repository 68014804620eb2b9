// Stand-in for Minecraft's Direction.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);
    final int dx, dy, dz;
    Direction(int dx, int dy, int dz) { this.dx = dx; this.dy = dy; this.dz = dz; }
    /** The horizontal direction a yaw in degrees faces (south is 0, west 90). */
    public static Direction fromYRot(double yaw) {
        Direction[] h = {SOUTH, WEST, NORTH, EAST};
        return h[Math.floorMod((int) Math.floor(yaw / 90.0 + 0.5), 4)];
    }
}
