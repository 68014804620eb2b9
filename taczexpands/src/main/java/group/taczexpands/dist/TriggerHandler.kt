/*
 * Decides whether a configured skill fires for a player and then runs its actions. shouldTrigger
 * first checks a per-player tick cooldown. It then picks the item to inspect from the trigger type
 * and needs at least one of four item matches: a skill data entry, the gun id list, an attachment
 * id or lore text. Last, it evaluates the skill's conditions. performTrigger stamps the cooldown,
 * rolls the probability and runs the action list once plus any repeats, either inline or as a
 * rescheduled delayed task. coolDownMap is the only mutable state, read by shouldTrigger and
 * written by performTrigger.
 */
package group.taczexpands.dist

import com.tacz.guns.api.DefaultAssets
import com.tacz.guns.api.item.attachment.AttachmentType
import com.tacz.guns.init.ModItems
import net.minecraft.nbt.Tag
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraftforge.server.ServerLifecycleHooks

class TriggerHandler(val config: SkillConfig) {

    /**
     * Parsed once at construction; valueOf throws IllegalArgumentException if config.trigger names
     * no GunEventType constant, so a bad trigger name fails when the handler is built.
     */
    val trigger = GunEventType.valueOf(config.trigger)
    /**
     * Server tick at which performTrigger last stamped each player; it is only read and written
     * when config.flags.cooldown is positive.
     */
    val coolDownMap = mutableMapOf<Player, Int>()

    fun shouldTrigger(context: PlayerContext, slot: Int): Boolean {
        // Skip while the effect is still on cooldown
        if (config.flags.cooldown > 0) {
            val lastEffectTick = coolDownMap[context.player]
            val currentTick = ServerLifecycleHooks.getCurrentServer().tickCount
            // Blocked while the elapsed ticks are at most the cooldown: with cooldown 20 and a
            // stamp at tick 100, ticks 101 to 120 return false and tick 121 may fire.
            if (lastEffectTick != null && currentTick - lastEffectTick <= config.flags.cooldown) {
                return false
            }
        }
        // Off-hand triggers inspect the off-hand stack, hot-bar and signal triggers inspect the
        // inventory slot passed in, and every other trigger inspects the main-hand stack.
        val itemStack = when {
            trigger == GunEventType.ON_OFF_HAND -> context.player.offhandItem
            trigger == GunEventType.ON_HOT_BAR || trigger == GunEventType.ON_SIGNAL -> context.player.inventory.getItem(slot)
            else -> context.player.mainHandItem
        }

        // The four item checks are OR-ed, so any one match is enough to go on to the conditions.
        if (!isListedForGun(itemStack) &&
            !matchesGunWhitelist(itemStack) &&
            !hasListedAttachment(itemStack) &&
            !hasLoreMatch(itemStack)) return false

        // Every condition has to match
        if (config.flags.conditionExpression == StringCipher.Decoder.decode("", longArrayOf(-5593168468432300684L, -3172300556862923741L))) {
            // With an empty conditions list this loop never runs and the method returns true.
            for (condition in config.conditions) {
                if (!condition.matches(context)) return false
            }
            return true
        }
        // No condition may match
        if (config.flags.conditionExpression == StringCipher.Decoder.decode("", longArrayOf(-7149455390405254011L, 2626271581964703204L))) {
            // An empty conditions list also returns true here.
            for (condition in config.conditions) {
                if (condition.matches(context)) return false
            }
            return true
        }

        // Otherwise evaluate the expression with the condition results bound as C1, C2, ...
        val expression = ExpressionEvaluator.createExpression(config.flags.conditionExpression, context, null)
        // Every condition is evaluated before the expression runs, and names start at 1, so with
        // three conditions the expression sees C1, C2 and C3 in list order.
        config.conditions.map { it.matches(context) }.forEachIndexed { index, matches ->
            expression.with("C${index + 1}", matches)
        }
        return expression.evaluate().booleanValue
    }

    /**
     * Matches only modern kinetic gun stacks whose gun id, as a string, is listed in config.guns.
     */
    fun matchesGunWhitelist(itemStack: ItemStack): Boolean {
        // 列表为空时，该条件不匹配
        if (config.guns.isNullOrEmpty()) return false
        val modernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
        if (itemStack.item != modernKineticGunItem) return false
        return config.guns.contains(
            modernKineticGunItem.getGunId(itemStack).toString()
        )
    }

    /**
     * Asks SkillDataLoader which skill names are registered for this stack's gun id. Unlike the
     * other item checks, it needs no list in this config.
     */
    fun isListedForGun(itemStack: ItemStack): Boolean {
        val modernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
        if (itemStack.item != modernKineticGunItem) return false

        val gunId = modernKineticGunItem.getGunId(itemStack)
        val skillNames = SkillDataLoader.getEntriesFor(gunId)

        return skillNames.contains(config.nameText)
    }

    fun hasListedAttachment(itemStack: ItemStack): Boolean {
        // 列表为空时，该条件不匹配
        if (config.attachmentList.isNullOrEmpty()) return false
        val modernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
        if (itemStack.item != modernKineticGunItem) return false

        // Collects both installed and built-in attachment ids for six slot types and drops the
        // empty-attachment id, so an empty slot never matches.
        val attachments = listOf(
            modernKineticGunItem.getAttachmentId(itemStack, AttachmentType.SCOPE),
            modernKineticGunItem.getAttachmentId(itemStack, AttachmentType.MUZZLE),
            modernKineticGunItem.getAttachmentId(itemStack, AttachmentType.STOCK),
            modernKineticGunItem.getAttachmentId(itemStack, AttachmentType.GRIP),
            modernKineticGunItem.getAttachmentId(itemStack, AttachmentType.LASER),
            modernKineticGunItem.getAttachmentId(itemStack, AttachmentType.EXTENDED_MAG),
            modernKineticGunItem.getBuiltInAttachmentId(itemStack, AttachmentType.SCOPE),
            modernKineticGunItem.getBuiltInAttachmentId(itemStack, AttachmentType.MUZZLE),
            modernKineticGunItem.getBuiltInAttachmentId(itemStack, AttachmentType.STOCK),
            modernKineticGunItem.getBuiltInAttachmentId(itemStack, AttachmentType.GRIP),
            modernKineticGunItem.getBuiltInAttachmentId(itemStack, AttachmentType.LASER),
            modernKineticGunItem.getBuiltInAttachmentId(itemStack, AttachmentType.EXTENDED_MAG),
        ).filter { it != DefaultAssets.EMPTY_ATTACHMENT_ID }
        return attachments.firstOrNull { config.attachmentList.contains(it.toString()) } != null
    }

    /**
     * 检查枪的 Lore（描述）是否包含指定文本
     */
    fun hasLoreMatch(itemStack: ItemStack): Boolean {
        // Walks a compound tag, then a list of string tags inside it. Each string is parsed as a
        // JSON text component, and its plain text is searched for config.lore as a substring.
        if (config.lore == null || !itemStack.hasTag()) return false
        val tag = itemStack.tag!!
        if (!tag.contains(StringCipher.Decoder.decode("", longArrayOf(-3006109003691474971L, 7680840545756617551L)), Tag.TAG_COMPOUND.toInt())) return false
        val displayTag = tag.getCompound(StringCipher.Decoder.decode("", longArrayOf(8920375745037315859L, -1649929635502625676L)))
        if (!displayTag.contains(StringCipher.Decoder.decode("", longArrayOf(-3336647733403876031L, -5259078345175999204L)), Tag.TAG_LIST.toInt())) return false
        val loreList = displayTag.getList(StringCipher.Decoder.decode("", longArrayOf(-3176804950538620683L, -6503851853821561033L)), Tag.TAG_STRING.toInt())
        if (loreList.size <= 0) return false
        var found = false
        for (i in 0 until loreList.size) {
            // The !! throws NullPointerException if fromJson returns null for an entry.
            val loreComponent = Component.Serializer.fromJson(loreList.getString(i))!!
            if (loreComponent.string.contains(config.lore)) {
                found = true
                break
            }
        }
        return found
    }

    /**
     * Returns true once the first pass of actions has run, and false when the probability setting
     * stops them.
     */
    fun performTrigger(context: PlayerContext): Boolean {
        // Set effect cooldown
        if (config.flags.cooldown > 0) {
            // The cooldown is stamped before the probability roll, so a failed roll still starts
            // the cooldown.
            coolDownMap[context.player] = ServerLifecycleHooks.getCurrentServer().tickCount
        }

        // 概率：小于等于 0 时不触发，100 及以上时必定触发
        if (config.flags.probability <= 0) {
            return false
        }
        // nextInt(0, 100) yields 0 to 99; with probability 30, values 0 to 29 pass and 30 to 99
        // return false, a 30 percent chance.
        if (config.flags.probability < 100 &&
            RandomHolder.globalRandom.nextInt(0, 100) >= config.flags.probability) {
            return false
        }

        // 执行一次所有命令
        for (command in config.actions) {
            // Each action is isolated: its exception is logged and the remaining actions still
            // run.
            try {
                command.execute(this, context)
            } catch (e: Exception) {
                TaczExpandsMod.logger.error(StringCipher.Decoder.decode("", longArrayOf(2909815281458251452L, -3694693411465133119L)), e)
            }
        }

        // Repeat the same actions if repeatTimes > 0
        if (config.flags.repeatTimes > 0) {
            if (config.flags.repeatInterval <= 0) {
                // repeat=N without interval: execute N additional times immediately
                // Without repeat: 1 execution | With repeat: 1 + N executions
                for (i in 1..config.flags.repeatTimes) {
                    for (command in config.actions) {
                        try {
                            command.execute(this, context)
                        } catch (e: Exception) {
                            TaczExpandsMod.logger.error(StringCipher.Decoder.decode("", longArrayOf(1044361543115472786L, 3888479359608479786L)), e)
                        }
                    }
                }
            } else {
                // repeat=N with interval > 0: run N additional times as delayed tasks
                // Without repeat: 1 execution | With repeat: 1 + N executions
                var runTimes = 0
                // Enqueues one delayed task that runs the actions, counts the pass and reschedules
                // itself while runTimes is below repeatTimes. With repeatTimes 3 it runs three
                // times and reschedules after the first and second passes. runTimes is captured by
                // the lambda, so the count survives the reschedules.
                enqueueForPlayer(this, null, config.flags.repeatInterval) { task ->
                    for (command in config.actions) {
                        try {
                            command.execute(this, context)
                        } catch (e: Exception) {
                            TaczExpandsMod.logger.error(StringCipher.Decoder.decode("", longArrayOf(-2790567858910115155L, -3097629428203842989L)), e)
                        }
                    }
                    runTimes++
                    if (runTimes < config.flags.repeatTimes) {
                        task.reschedule(config.flags.repeatInterval)
                    }
                }
            }
        }
        return true
    }

    /**
     * Runs the reverse action list only when config.hasReverseActions is set; the !! depends on
     * that flag meaning the list is non-null. Each failing action is logged without stopping the
     * rest.
     */
    fun runAfterEffects(context: PlayerContext) {
        if (config.hasReverseActions) {
            for (processor in config.reverseActionList!!) {
                try {
                    processor.execute(this, context)
                } catch (e: Exception) {
                    TaczExpandsMod.logger.error(StringCipher.Decoder.decode("", longArrayOf(4145515470834700284L, 5814516985054660602L)), e)
                }
            }
        }
    }
}
