// Stand-in for Minecraft's Mth math helpers.
package net.minecraft.util;

/**
 * Only six of Minecraft's many Mth helpers exist here, so code calling any other Mth method will
 * not compile against this class.
 */
public class Mth {
    public static float m_14175_(float degrees) { float f = degrees % 360f; if (f >= 180f) f -= 360f; if (f < -180f) f += 360f; return f; }
    public static double m_14175_(double degrees) { double f = degrees % 360.0; if (f >= 180.0) f -= 360.0; if (f < -180.0) f += 360.0; return f; }
    public static float m_14136_(double y, double x) { return (float) Math.atan2(y, x); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
}
