/*
 * Spawns entities of one configured registry type for each selected target, either at once or
 * after a per-player delay. The type id is resolved when the object is constructed, so an unknown
 * id makes construction throw instead of failing later in execute. For each target, the x/y/z
 * expressions give the position, optional NBT is merged over the new entity's defaults, and an
 * owner tag with the triggering player's UUID is added before the entity joins the level. Both
 * branches of execute run the same per-target steps.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.entity.EntityType
import net.minecraftforge.registries.ForgeRegistries

@Serializable
@SerialName("Summon")
data class SummonEntity(
    val type: String, // Entity type
    val selector: Selector? = null,
    val x: String,
    val y: String,
    val z: String,
    val nbt: String? = null, // NBT data for the entity
    val args: List<String>? = null,
    val delay: Int? = null, // 延迟执行时间
) : CommandAction {
    /**
     * A negative delay fails construction; a null or zero delay means the spawn runs immediately.
     */
    init {
        delay?.let {
            require(it >= 0) { StringDecryptor.decrypt("ztkQ/gW9MZz5TQFI/s4M1QuIwMBnCTGePPm4AL9Xbb4d0G5rWbYnsDmYER7HbPmz", longArrayOf(-2657959094344262145L, 4370711802815217210L)) }
        }
    }
    /**
     * This value is derived from type and is not serialized; it is looked up again whenever an
     * instance is built.
     */
    @Transient
    val entityType: EntityType<*> = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation(type)) ?: throw Exception("Unknown entity type $type")

    override fun execute(handler: TriggerHandler, context: PlayerContext) {
        // When there is no selector, the triggering player is the only target.
        val targets = selector?.selectEntities(context) ?: listOf(context.player)

        if (delay != null && delay != 0) {
            // 延迟执行
            enqueueForPlayer(handler, context.player, delay) {
                // Targets are chosen when execute is called, but the expressions are only
                // evaluated when the queued block runs.
                targets.forEach { entity ->
                    val level = entity.level() as? ServerLevel ?: return@forEach

                    // Targets outside a server level, and types whose create returns null, are
                    // skipped without notice.
                    val mob = entityType.create(level) ?: return@forEach
                    // A null or non-numeric result becomes 0.0; for example, an expression that
                    // yields "abc" puts the entity at coordinate 0.0.
                    val x = ExpressionEvaluator.evaluate(this@SummonEntity.x, args, context, entity)?.toDoubleOrNull() ?: 0.0
                    val y = ExpressionEvaluator.evaluate(this@SummonEntity.y, args, context, entity)?.toDoubleOrNull() ?: 0.0
                    val z = ExpressionEvaluator.evaluate(this@SummonEntity.z, args, context, entity)?.toDoubleOrNull() ?: 0.0

                    // Set NBT if provided
                    nbt?.let {
                        val nbtTag = CompoundTag()
                        // The entity is saved first and the parsed tags are merged on top, so user
                        // NBT only replaces the keys it names.
                        mob.saveWithoutId(nbtTag)
                        val compoundTag = try {
                            net.minecraft.nbt.TagParser.parseTag(it)
                        } catch (e: Exception) {
                            // Malformed NBT is logged and dropped, so the entity reloads only its
                            // own saved defaults.
                            logger.warn(StringDecryptor.decrypt("rU+F9lQ/IHOh5kbHoVDPNV6PBimilYb25iw4s6qtVGw=", longArrayOf(-33349330398358310L, -7954263067705616702L)), e)
                            null
                        }
                        compoundTag?.let { t -> nbtTag.merge(t) }
                        mob.load(nbtTag)
                    }

                    // Add owner data
                    mob.addTag("TACZOwner: " + context.player.uuid)

                    // The position is set after load, so any Pos value given in the NBT is
                    // replaced by the evaluated coordinates.
                    mob.moveTo(x, y, z)
                    level.addFreshEntity(mob)
                }
            }
        } else {
            // 立即执行
            targets.forEach { entity ->
                val level = entity.level() as? ServerLevel ?: return@forEach

                val mob = entityType.create(level) ?: return@forEach
                val x = ExpressionEvaluator.evaluate(this.x, args, context, entity)?.toDoubleOrNull() ?: 0.0
                val y = ExpressionEvaluator.evaluate(this.y, args, context, entity)?.toDoubleOrNull() ?: 0.0
                val z = ExpressionEvaluator.evaluate(this.z, args, context, entity)?.toDoubleOrNull() ?: 0.0

                // Set NBT if provided
                nbt?.let {
                    val nbtTag = CompoundTag()
                    mob.saveWithoutId(nbtTag)
                    val compoundTag = try {
                        net.minecraft.nbt.TagParser.parseTag(it)
                    } catch (e: Exception) {
                        logger.warn(StringDecryptor.decrypt("vHCy51/6j9AuB4htd7C7vuZxnaDYqa488oCfBxC0T1w=", longArrayOf(8601724840795285529L, -317546170872058296L)), e)
                        null
                    }
                    compoundTag?.let { t -> nbtTag.merge(t) }
                    mob.load(nbtTag)
                }

                // Add owner data
                mob.addTag("TACZOwner: " + context.player.uuid)

                mob.moveTo(x, y, z)
                level.addFreshEntity(mob)
            }
        }
    }
}
