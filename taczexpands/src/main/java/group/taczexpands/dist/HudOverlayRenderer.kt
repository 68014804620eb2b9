package group.taczexpands.dist

import net.minecraft.client.gui.GuiGraphics

object HudOverlayRenderer {
    private var flashStart = 0L
    private var flashDuration = 0L
    private var flashFadeIn = 0L
    private var flashFadeOut = 0L
    private var flashStrength = 0

    // A new flash replaces the one showing.
    fun flash(durationMs: Long, fadeInMs: Long, fadeOutMs: Long, strength: Int) {
        flashStart = System.currentTimeMillis()
        flashDuration = durationMs
        flashFadeIn = fadeInMs
        flashFadeOut = fadeOutMs
        flashStrength = strength
    }

    /**
     * The flash lasts durationMs: it rises over the first fadeInMs, holds at strength, and fades
     * over the last fadeOutMs.
     */
    fun currentStrength(now: Long = System.currentTimeMillis()): Float {
        val elapsed = now - flashStart
        if (elapsed < 0 || elapsed >= flashDuration) return 0f
        val rise = if (flashFadeIn > 0) elapsed.toFloat() / flashFadeIn else 1f
        val fall = if (flashFadeOut > 0) (flashDuration - elapsed).toFloat() / flashFadeOut else 1f
        return flashStrength * minOf(1f, rise, fall)
    }

    // Strength is a percentage of full white.
    fun render(guiGraphics: GuiGraphics) {
        val alpha = (currentStrength() / 100f).coerceIn(0f, 1f)
        if (alpha <= 0f) return
        guiGraphics.fill(0, 0, guiGraphics.guiWidth(), guiGraphics.guiHeight(), ((alpha * 255).toInt() shl 24) or 0xFFFFFF)
    }

    fun reset() {
        flashDuration = 0L
        flashStrength = 0
    }
}
