/*
 * Shared helpers for the skill system: the Yaml instance that decodes skill files with their
 * polymorphic conditions and actions, entry points that queue PendingCallbacks on
 * TaczExpandsMod.scheduledTasks, and small item and player checks. enqueueForPlayer asks
 * PlayerTriggerGate first, so a skill cancelled for a player schedules nothing for them.
 * enqueueGlobal queues with no handler, no player and no check. getLore and sameLore read an
 * item's lore lines from its tag, and the string table supplies their tag keys.
 */
package group.taczexpands.dist

import com.charleskorn.kaml.Yaml
import com.charleskorn.kaml.YamlConfiguration
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import group.taczexpands.dist.StringCodec.StringDecryptor
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import net.minecraft.commands.CommandSourceStack
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.ListTag
import net.minecraft.nbt.Tag
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level
import net.minecraft.world.phys.HitResult
import org.slf4j.Logger

/**
 * Each entry is decoded once, when this file's class is loaded; getLore reads entries 6 to 9 as
 * tag keys.
 */
private val strings: Array<String> = arrayOf(StringDecryptor.decrypt("", longArrayOf(-8047894485897117748L, 946440384989034468L)), StringDecryptor.decrypt("", longArrayOf(-936910081998588541L, 7688829704618242156L)), StringDecryptor.decrypt("", longArrayOf(-2060315127519477062L, 8609131253683864385L)), StringDecryptor.decrypt("", longArrayOf(-3300818128491821521L, 9201468525192713056L)), StringDecryptor.decrypt("", longArrayOf(-6166133863850917607L, -3925775415669817450L)), StringDecryptor.decrypt("", longArrayOf(-4643195073830556596L, 3940473790890027277L)), StringDecryptor.decrypt("", longArrayOf(1049841443505235435L, -1412799851737037561L)), StringDecryptor.decrypt("", longArrayOf(2125449199129831608L, 5271926839740733517L)), StringDecryptor.decrypt("", longArrayOf(-1449408354119448918L, 4723194061502084829L)), StringDecryptor.decrypt("", longArrayOf(-706387161837941505L, 4597417454588342872L)), StringDecryptor.decrypt("", longArrayOf(-2759607561703021001L, -5892337582798678993L)), StringDecryptor.decrypt("", longArrayOf(-6736979289644553651L, 2411129685999482980L)), StringDecryptor.decrypt("", longArrayOf(9108461804670436588L, 2648155147456210582L)), StringDecryptor.decrypt("", longArrayOf(42423969703303579L, 6241397004748658711L)), StringDecryptor.decrypt("", longArrayOf(-5539173895050277295L, -6188784837426478500L)))

private val yaml: Yaml = run {
   val configuration = YamlConfiguration(true)
   // Every ItemFilter or CommandAction subtype that a skill file may name must be registered here.
   // A type missing from these lists fails to decode, and GunEventBus.addSkill then logs and skips
   // the whole skill.
   val module: SerializersModule = SerializersModule {
      polymorphic(ItemFilter::class) {
         subclass(TargetIsPlayerCondition::class, TargetIsPlayerCondition.serializer())
         subclass(TargetIsEntities::class, TargetIsEntities.serializer())
         subclass(CustomFilter::class, CustomFilter.serializer())
         subclass(HitBlockType::class, HitBlockType.serializer())
         subclass(WeatherCondition::class, WeatherCondition.serializer())
         subclass(BiomeCondition::class, BiomeCondition.serializer())
         subclass(ElapsedTimeFilter::class, ElapsedTimeFilter.serializer())
         subclass(HasItem::class, HasItem.serializer())
         subclass(HasEffect::class, HasEffect.serializer())
         subclass(ConsumeItem::class, ConsumeItem.serializer())
         subclass(FlyingTimeFilter::class, FlyingTimeFilter.serializer())
         subclass(VariableGroup::class, VariableGroup.serializer())
         subclass(AmmoTypeFilter::class, AmmoTypeFilter.serializer())
         subclass(BracedFlag::class, BracedFlag.serializer())
         subclass(SignalState::class, SignalState.serializer())
         subclass(SelfStandsOnCondition::class, SelfStandsOnCondition.serializer())
      }
      // FilterPanel is itself an action that holds nested conditions and actions, so nested
      // entries are decoded through this same module.
      polymorphic(CommandAction::class) {
         subclass(RunCommand::class, RunCommand.serializer())
         subclass(Modify::class, Modify.serializer())
         subclass(FilterPanel::class, FilterPanel.serializer())
         subclass(ParticleEmitter::class, ParticleEmitter.serializer())
         subclass(SummonEntity::class, SummonEntity.serializer())
         subclass(EffectTrigger::class, EffectTrigger.serializer())
         subclass(FlashEmitter::class, FlashEmitter.serializer())
         subclass(SudoAction::class, SudoAction.serializer())
         subclass(CancelAction::class, CancelAction.serializer())
         subclass(CancelSkill::class, CancelSkill.serializer())
         subclass(CustomAction::class, CustomAction.serializer())
         subclass(InvalidateCache::class, InvalidateCache.serializer())
         subclass(CustomDisplay::class, CustomDisplay.serializer())
      }
   }
   Yaml(module, configuration)
}

public fun getYaml(): Yaml {
   return yaml;
}

val logger: Logger = TaczExpandsMod.logger

public fun requireCommandBuilder(builder: LiteralArgumentBuilder<CommandSourceStack>) {
}

/**
 * Returns -1.0 when the ray cast from this entity within maxDistance reports MISS. Otherwise it
 * returns the straight-line distance from the point that m_20299_ gives to the hit location.
 */
public fun LivingEntity.distanceToHit(maxDistance: Double): Double {
   val hit = this.m_19907_(maxDistance, 1.0F, false)
   return if (hit.m_6662_() != HitResult.Type.MISS) this.m_20299_(1.0F).m_82554_(hit.m_82450_()) else -1.0
}

/**
 * A null player is never checked against the gate. The delay counts calls to
 * PendingCallback.isDone, so a delay of 0 or 1 runs on the first drain and a delay of 2 runs on
 * the second.
 */
public fun enqueueForPlayer(handler: TriggerHandler, player: ServerPlayer?, delay: Int, action: (PendingCallback) -> Unit) {
   if (player != null && PlayerTriggerGate.isBlocked(player, handler)) {
      return
   } else {
      TaczExpandsMod.scheduledTasks.add(
         PendingCallback(handler, player, action, delay))
      return
   }
}

/**
 * Two items that both lack lore compare equal, because both give null.
 */
public fun sameLore(input: ItemStack, blueprint: ItemStack): Boolean {
   return getLore(input) == getLore(blueprint)
}

/**
 * Returns null when the item has no tag, when the expected compound or list is absent, or when the
 * list is empty. Otherwise it returns each entry read as a string, in list order.
 */
public fun getLore(item: ItemStack): List<String>? {
   if (!item.m_41782_()) {
      return null;
   } else {
      val tag: CompoundTag = item.m_41783_()!!
      if (!tag.m_128425_(strings[6], Tag.TAG_COMPOUND.toInt())) {
         return null;
      } else {
         val display: CompoundTag = tag.m_128469_(strings[7])
         if (!display.m_128425_(strings[8], Tag.TAG_LIST.toInt())) {
            return null;
         } else {
            val loreList: ListTag = display.m_128437_(strings[9], Tag.TAG_STRING.toInt())
            if (loreList.size <= 0) {
               return null;
            } else {
               return (0..loreList.size - 1).map { loreList.m_128778_(it) }
            }
         }
      }
   }
}

/**
 * Looks at the block one step from the player's block position, in the direction m_6350_ gives,
 * and tests that block's upward face with m_60783_.
 */
public fun Player.isBlockedInFront(): Boolean {
   val level: Level = this.m_9236_()
   val dir: Direction = this.m_6350_()
   val pos: BlockPos = this.m_20183_()
   val below: BlockPos = pos.m_121945_(dir)
   return level.m_8055_(below).m_60783_(level, below, Direction.UP)
}

/**
 * No handler or player is attached, so PlayerTriggerGate is never consulted and the task runs
 * whatever skills are cancelled.
 */
public fun enqueueGlobal(delay: Int, action: (PendingCallback) -> Unit) {
   TaczExpandsMod.scheduledTasks
      .add(
         PendingCallback(
            null,
            null,
            action,
            delay
         )
      )
}
