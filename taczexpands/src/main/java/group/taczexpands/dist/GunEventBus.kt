package group.taczexpands.dist

import net.minecraft.server.level.ServerPlayer

/**
 * Holds the loaded skills by trigger and runs them. activate records each skill that fired so
 * deactivate (or logout) can run its reverse actions; fireEvent records nothing.
 */
object GunEventBus {
    private val HANDLERS: MutableMap<GunEventType, MutableList<TriggerHandler>> = mutableMapOf()
    private val ACTIVE_SKILLS: MutableMap<ServerPlayer, MutableSet<SkillMagicNumPair>> = mutableMapOf()
    private val CANCELLED_SKILLS: MutableMap<ServerPlayer, MutableList<SkillCancelStatus>> = mutableMapOf()

    fun handlersByType(): MutableMap<GunEventType, MutableList<TriggerHandler>> = HANDLERS

    /** Skills that fired through activate and have not been deactivated, with their slot. */
    fun skillsByPlayer(): MutableMap<ServerPlayer, MutableSet<SkillMagicNumPair>> = ACTIVE_SKILLS

    /** Skills cancelled for a player, with the ticks left. */
    fun handlersByPlayer(): MutableMap<ServerPlayer, MutableList<SkillCancelStatus>> = CANCELLED_SKILLS

    /** Reloads every skill file in the config's actions folder and every one a data pack gave. */
    fun prepare() {
        HANDLERS.clear()
        val files = ModCore.actionsDir?.walkTopDown()?.filter { it.isFile }?.sortedBy { it.path }?.toList() ?: emptyList()
        for (file in files) addSkill(file.path) { file.readText(Charsets.UTF_8) }
        for (text in DataRegistry.getInstance().skills.toList()) addSkill("from a data pack") { text }
    }

    /** A skill that fails to read or decode is logged and skipped. */
    private fun addSkill(name: String, read: () -> String) {
        try {
            val handler = TriggerHandler(getYaml().decodeFromString(SkillConfig.serializer(), read()))
            HANDLERS.getOrPut(handler.trigger) { mutableListOf() }.add(handler)
        } catch (e: Exception) {
            TaczExpandsMod.logger.error("Skipping skill $name", e)
        }
    }

    fun tick() {
        // Removal is decided by the duration from before the decrement, as for cancelled actions
        for ((_, skills) in CANCELLED_SKILLS) skills.removeIf { it.duration-- <= 0 }
    }

    fun activate(type: GunEventType, ctx: PlayerContext, slot: Int = 0) {
        for (handler in HANDLERS[type]?.toList() ?: return) {
            if (fire(handler, ctx, slot)) ACTIVE_SKILLS.getOrPut(ctx.player) { mutableSetOf() }.add(SkillMagicNumPair(handler, slot))
        }
    }

    fun deactivate(type: GunEventType, ctx: PlayerContext, slot: Int = 0) {
        val active = ACTIVE_SKILLS[ctx.player] ?: return
        for (pair in active.filter { it.skill.trigger == type && it.slot == slot }) {
            active.remove(pair)
            pair.skill.runAfterEffects(ctx)
        }
    }

    fun trigger(type: GunEventType, ctx: PlayerContext, slot: Int = 0) = activate(type, ctx, slot)

    fun triggerExit(type: GunEventType, ctx: PlayerContext, slot: Int = 0) = deactivate(type, ctx, slot)

    fun fireEvent(type: GunEventType, ctx: PlayerContext, slot: Int = 0) {
        for (handler in HANDLERS[type]?.toList() ?: return) fire(handler, ctx, slot)
    }

    /** A skill that throws while checked or run is logged; the other skills still run. */
    private fun fire(handler: TriggerHandler, ctx: PlayerContext, slot: Int): Boolean {
        if (PlayerTriggerGate.isBlocked(ctx.player, handler)) return false
        return try {
            handler.shouldTrigger(ctx, slot) && handler.performTrigger(ctx)
        } catch (e: Exception) {
            TaczExpandsMod.logger.error("Skill ${handler.config.nameText} failed", e)
            false
        }
    }

    fun applyShake(
        player: ServerPlayer,
        intensityX: Float, intensityY: Float, minIntensityX: Float, minIntensityY: Float,
        durationMillis: Int, lerpDelay: Int,
        smoothing: Float, sineFrequency: Float, sineAmplitude: Float, randomness: Float
    ) {
        NetworkSender.sendToPlayer(
            ScreenShakeParams(
                intensityX, intensityY, minIntensityX, minIntensityY, durationMillis.toLong(), lerpDelay.toLong(),
                smoothing, sineFrequency, sineAmplitude, randomness
            ), player
        )
    }

    /** Holds the named skill back for the player for ticks ticks; a repeat call resets the time. */
    fun cancelSkill(player: ServerPlayer, name: String, ticks: Int) {
        if (ticks <= 0) return
        val skills = CANCELLED_SKILLS.getOrPut(player) { mutableListOf() }
        val status = skills.find { it.skill == name }
        if (status == null) skills.add(SkillCancelStatus(name, ticks)) else status.duration = ticks
    }
}
