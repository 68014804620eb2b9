/*
 * Evaluates a configured expression for each target of a player context and writes the number into
 * game state: held-gun modifiers, fields of the context's bullet, food, health, max health, move
 * speed, hurt damage or a scoreboard score. Deserialization fills the four constructor fields, and
 * the transient fields are computed right away, so a bad entity id or parameter name fails while
 * the entry is being built. applyEffect picks the targets, dispatches on the validated name and
 * calls evaluateAmount once per target. Gun writes go through modifyHeldGun and bullet writes
 * through context.bulletOrNull, so a missing gun or bullet leaves that state unchanged.
 */
package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import com.tacz.guns.item.ModernKineticGunItem
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType

import group.taczexpands.server.mixin.accessor.IAccessorEntityKineticBullet

import java.math.BigDecimal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.ai.attributes.AttributeModifier
import net.minecraft.world.entity.ai.attributes.Attributes
import net.minecraft.world.item.ItemStack
import net.minecraftforge.registries.ForgeRegistries
import net.minecraftforge.server.ServerLifecycleHooks

/**
 * name chooses the effect, selector picks the targets, expressionStr is the formula evaluated for
 * each target, and entities optionally limits which entity types one branch of applyEffect
 * accepts.
 */
@Serializable
data class Parameter(
    val name: String,
    val selector: Selector? = null,
    @SerialName("expression") val expressionStr: String,
    val entities: List<String>? = null
) {
    /**
     * Resolved once, when the object is built; it stays null when entities is null, and an unknown
     * id throws, so the whole entry fails to load.
     */
    @Transient
    val entityTypeList: List<EntityType<*>>? = entities?.map { id ->
        ResourceLocation(id).let { resourceLocation ->
            if (ForgeRegistries.ENTITY_TYPES.containsKey(resourceLocation)) {
                // The containsKey check just above is what the non-null assertion relies on.
                ForgeRegistries.ENTITY_TYPES.getValue(resourceLocation)!!
            } else {
                throw Exception("Unknown target entity type " + resourceLocation + ". ")
            }
        }
    }?.toList()
    /**
     * Always equal to name once construction succeeds; a name that is neither in
     * StringTables.getParameters() nor starts with the accepted prefix throws here.
     */
    @Transient
    val type: String = name.let { parameter ->
        if (parameter !in StringTables.getParameters() && !parameter.startsWith(`Pf$Bj`.N("fe6JrQAIHK82nf/jYh1eMA==", longArrayOf(4900387699845970356L, -8581897665691052730L)))) {
            throw Exception("Unknown parameter " + name)
        }
        name
    }

    fun getParameterName(): String = name
    
    /**
     * With no selector, the only target is context.player. Each branch evaluates the expression
     * again for every target, so a formula can depend on the entity. The bullet branches ignore
     * the entity when writing, so with several targets the bullet keeps the value from the last
     * one.
     */
    fun applyEffect(context: PlayerContext) {
        (selector?.selectEntities(context) ?: listOf(context.player)).forEach { entity ->
            when (this.type) {
                // BigDecimal.toInt drops the fraction, so 7.9 becomes 7 and -2.5 becomes -2.
                // Non-player targets are skipped inside setFoodLevel.
                `Pf$Bj`.N("+CIVlcNfYQsB2naS62+3Gg==", longArrayOf(-6311399449798670902L, 5098398396876466895L)) -> setFoodLevel(entity, this.evaluateAmount(context, entity).toInt())
                `Pf$Bj`.N("SZO8sRq0JGjDKS6mX93kN3K41W21FoWas+WtW687iww=", longArrayOf(-8864558614813691762L, 7123721877836081001L)) -> setPlayerGunSpreadModifier(entity, InaccuracyType.LIE, this.evaluateAmount(context, entity).toFloat())
                `Pf$Bj`.N("bLi64vWfkT10hHu1uLOGgQ==", longArrayOf(2649124164735905782L, 8045550912477599420L)) -> setBulletFriction(context, this.evaluateAmount(context, entity).toFloat())
                `Pf$Bj`.N("OvL8L2228WI81ElRRBoGqQ==", longArrayOf(-3552599194213473169L, -1889508695254549794L)) -> setBulletAge(context, this.evaluateAmount(context, entity).toInt())
                `Pf$Bj`.N("xpjxFg6IQ1+IKX7B4ME12mXSMIqDf8PVZRPQoRqrZOc=", longArrayOf(-514078205903043638L, -3121768936930527214L)) -> setPlayerGunSpreadModifier(entity, InaccuracyType.SNEAK, this.evaluateAmount(context, entity).toFloat())
                `Pf$Bj`.N("vMCzR66SHDp2581asRt5yZHSO+pufjZqeBjXlYzjRX4=", longArrayOf(6846634305530639347L, 9173082275614896773L)) -> setPlayerGunRecoilModifier(entity, InaccuracyType.MOVE, this.evaluateAmount(context, entity).toFloat())
                `Pf$Bj`.N("pyxfKBLLL9ZjmfSDPrwnLkiHeZhcUlGvLsRZmGPAklA=", longArrayOf(1549264953489392037L, 2050211554100283265L)) -> setPlayerGunRpmModifier(entity, this.evaluateAmount(context, entity).toFloat())
                // Passes null as the inaccuracy type; what a null type means is decided inside
                // UnderBarrelNbt.setRecoilModifier.
                `Pf$Bj`.N("jZrQ37VHCkmDw+RUjgtdAjmXptr2UvNK4KF8QR5TNYE=", longArrayOf(-4104331338068926022L, -249187375082942428L)) -> setPlayerGunRecoilModifier(entity, null, this.evaluateAmount(context, entity).toFloat())
                // Unlike the other branches, the evaluation happens inside setMoveSpeed, after it
                // confirms the entity has the attribute.
                `Pf$Bj`.N("F3W6SL2dM9I/Q6Mn42ifTg==", longArrayOf(8318972648037600786L, 7672931243445637493L)) -> setMoveSpeed(context, entity)
                `Pf$Bj`.N("W3C9QRm8IbzOZmN4j9HtkVmOA2h7WyWPI2vtCXEaulU=", longArrayOf(6252372636840229670L, 1880125372905267036L)) -> setPlayerGunSpreadModifier(entity, InaccuracyType.AIM, this.evaluateAmount(context, entity).toFloat())
                `Pf$Bj`.N("CpOseqQvoD86JaVLuC2M+kkVpUYUqGDaO4LDve0CZTg=", longArrayOf(4020748061900290066L, -6093257045631518144L)) -> setBulletExplosionDamage(context, this.evaluateAmount(context, entity).toFloat())
                `Pf$Bj`.N("kITfDG3Jgi4/UsWCATzyoQ==", longArrayOf(-1141955522107470820L, 3998782015157641734L)) -> setBulletGravity(context, this.evaluateAmount(context, entity).toFloat())
                `Pf$Bj`.N("Qv2wYZDRaDTh/nNBHc5kXyOEmV58LFEIEHaYhsctk28=", longArrayOf(-5618324490475651412L, 1035173600296090770L)) -> setPlayerGunSpreadModifier(entity, InaccuracyType.STAND, this.evaluateAmount(context, entity).toFloat())
                `Pf$Bj`.N("ynFpOL9od7gxIwv9ppS3bVYkQ3NxAICj7TV3sHQVGro=", longArrayOf(1493815619157350154L, -4681648233210822075L)) -> setBulletExplosionRadius(context, this.evaluateAmount(context, entity).toFloat())
                `Pf$Bj`.N("aSup3nUFL9zo1oqG3LiFaA==", longArrayOf(-4065018398618278881L, 5849884597370071507L)) -> setPlayerGunReloadTimeModifier(entity, this.evaluateAmount(context, entity).toFloat())
                `Pf$Bj`.N("o6bS9Wjy77jLGDSTz70zDA==", longArrayOf(7044226833508571287L, 3667240698831457872L)) -> setHealth(entity, this.evaluateAmount(context, entity).toFloat())
                `Pf$Bj`.N("kFTEoJPk5058fLG82cxt+2O+zICsb5TB77RfRJrBQj4=", longArrayOf(-321888724374202863L, 2865151496250913662L)) -> setPlayerGunRecoilModifier(entity, InaccuracyType.LIE, this.evaluateAmount(context, entity).toFloat())
                `Pf$Bj`.N("ZH92CBz/pyEKUSfEdfsruw==", longArrayOf(8072826907702174048L, 3571919541441494986L)) -> setMaxHealth(entity, this.evaluateAmount(context, entity).toFloat())
                // The value is scaled by 20 here and truncated in setBulletExplosionDelay: 1.5
                // gives 30, while 0.04 gives 0.8 and then 0.
                `Pf$Bj`.N("Pp8IjQxq/wnfVwBNKoKFqbvZJ4ZvqxriLfSygOKXj0g=", longArrayOf(-1178982765941092517L, -6237780836449255554L)) -> setBulletExplosionDelay(context, this.evaluateAmount(context, entity).toFloat() * 20)
                `Pf$Bj`.N("Vl7LNTxEFd6LVptz212auw==", longArrayOf(1740878614550815874L, 6352411667032240113L)) -> setBulletSpeed(context, this.evaluateAmount(context, entity).toFloat())
                `Pf$Bj`.N("x2iUBASeEf3MDhUDVTwRoRsLtG/OXvRHl9ftZlldXDA=", longArrayOf(-2510215037252629418L, 3530696082644659474L)) -> setPlayerGunRecoilModifier(entity, InaccuracyType.SNEAK, this.evaluateAmount(context, entity).toFloat())
                `Pf$Bj`.N("hVZmfCnUBFE9ZbEHi3bQIrDmXnl+pjVN7NE8usHuKeY=", longArrayOf(-2676854871782901144L, -1881260233994789921L)) -> setPlayerGunSpreadModifier(entity, InaccuracyType.MOVE, this.evaluateAmount(context, entity).toFloat())
                `Pf$Bj`.N("7fonEXTuB0WnUdgS8keQW0OAaL7Xs7gE9LXVSirC/7I=", longArrayOf(-1632935983097350172L, -5014202323106959659L)) -> setPlayerGunSpreadModifier(entity, null, this.evaluateAmount(context, entity).toFloat())
                `Pf$Bj`.N("BknqkfuxOWgF1GB30uWmAQ==", longArrayOf(7087850180066603602L, -4933489750334741404L)) -> setPlayerGunCurrentAmmoCount(entity, this.evaluateAmount(context, entity).toInt())
                // The value is truncated before the zero test, so 0.9 becomes 0 and gives false,
                // while -1 gives true.
                `Pf$Bj`.N("TZMdbis4OG83sg5Mm12Iyg==", longArrayOf(549973882261804732L, 9073807582812076584L)) -> setBulletExplosion(context, this.evaluateAmount(context, entity).toInt().let { it != 0 })
                `Pf$Bj`.N("YrKaj8qtkzgB6FxOVEUFjmRrXCrGo8Rzcu0kfIGpoIw=", longArrayOf(-7266939255013643880L, -5863684227244768959L)) -> setPlayerGunRecoilModifier(entity, InaccuracyType.AIM, this.evaluateAmount(context, entity).toFloat())
                `Pf$Bj`.N("bcOoze52MjpidU1TmhgKxjhykGpxaczI79X17WUHgwY=", longArrayOf(3148589109804012445L, 5245444839366452167L)) -> setPlayerGunAimTimeModifier(entity, this.evaluateAmount(context, entity).toFloat())
                `Pf$Bj`.N("SQyQIG+JSpBPi/K7XA+J8OqHIE5VnZ8pqDYpXKqmC/M=", longArrayOf(5831161213262831821L, 2659968771053282129L)) -> setPlayerGunRecoilModifier(entity, InaccuracyType.STAND, this.evaluateAmount(context, entity).toFloat())
                `Pf$Bj`.N("Cz+0IDtY6gSzRFQkdQzTtGZhPRcKq3I3wDxZz/r79jo=", longArrayOf(-4714272275561310871L, 315611387361223067L)) -> setPlayerGunDrawTimeModifier(entity, this.evaluateAmount(context, entity).toFloat())
                `Pf$Bj`.N("gQqWp9Is8iPQWAZYa646zw==", longArrayOf(-6617795740255522641L, -2128426921301682160L)) -> {
                    // With a non-empty entity type list, only matching entities are affected
                    val entityTypeList = this.entityTypeList
                    // A null or empty list applies no type filter.
                    if (!entityTypeList.isNullOrEmpty()) {
                        if (context is HurtByGunEvent) {
                            // return@forEach only skips this target; the remaining targets are
                            // still processed.
                            if (context.player.m_6095_() !in entityTypeList) return@forEach
                        } else {
                            // Without the HurtByGunEvent case, the filter needs an
                            // EntityConditionContext to read a type from, so any other context
                            // skips the target.
                            if (context !is EntityConditionContext) return@forEach
                            // The non-null assertion throws if an EntityConditionContext reaches
                            // this point without a livingEntity.
                            if (context.livingEntity!!.m_6095_() !in entityTypeList) return@forEach
                        }
                    }
                    val damage = this.evaluateAmount(context, entity).toFloat()
                    // The damage is evaluated in every case, but it is written only when the
                    // context is an EntityConditionContext; hurtEvent must be non-null there or
                    // the assertion throws.
                    if (context is EntityConditionContext) {
                        context.hurtEvent!!.setBaseAmount(damage)
                    }
                }
                `Pf$Bj`.N("ybVJSvblyeeGGv4x1/ik6A==", longArrayOf(-1444355276579214675L, 5010329845910542997L)) -> setPlayerGunBoltTimeModifier(entity, this.evaluateAmount(context, entity).toFloat())
                else -> {
                    // Any other parameter writes the result into the matching scoreboard objective
                    val score = this.type.removePrefix(`Pf$Bj`.N("3CSHWUGzYDuzrZpVnSrrKg==", longArrayOf(-2564783369854654958L, 7786647729312182102L)))
                    // A running server is required, because the scoreboard comes from the current
                    // server.
                    val scoreboard = ServerLifecycleHooks.getCurrentServer().m_129896_()
                    // The objective name is "tacz_" plus the stripped remainder; for example, a
                    // remainder of kills gives tacz_kills.
                    val objective = scoreboard.m_83469_("tacz_" + score)
                    // Builds and evaluates the expression directly, which gives the same number
                    // evaluateAmount would, and stores it truncated to an Int.
                    scoreboard.m_83471_(entity.m_6302_(), objective).m_83402_(
                        ExpressionEvaluator.createExpression(expressionStr, context, entity).evaluate().numberValue.toInt()
                    )
                }
            }
        }
    }
    
    /**
     * A new expression is built and evaluated on every call, with no caching; entity may be null
     * and is passed through to the evaluator unchanged.
     */
    fun evaluateAmount(context: PlayerContext, entity: LivingEntity?): BigDecimal =
        ExpressionEvaluator.createExpression(expressionStr, context, entity).evaluate().numberValue
    
    /**
     * Inline, so each lambda below is expanded at its call site. modify runs only when the item of
     * the stack returned by m_21205_ is the registered modern kinetic gun item.
     */
    private inline fun modifyHeldGun(entity: LivingEntity, modify: (ModernKineticGunItem, ItemStack) -> Unit) {
        val gunItem: ModernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
        val stack = entity.m_21205_()
        if (stack.m_41720_() == gunItem) {
            modify(gunItem, stack)
        }
        // The player's inventory is resynced whether or not a gun was held
        (entity as? ServerPlayer)?.f_36095_?.m_38946_()
    }
    
    /**
     * Each setPlayerGun helper only forwards its value to UnderBarrelNbt or to the gun item for
     * the held stack; a target holding anything else is left unchanged apart from the resync.
     */
    private fun setPlayerGunAimTimeModifier(entity: LivingEntity, modifier: Float) {
        modifyHeldGun(entity) { _, stack -> UnderBarrelNbt.setAimTimeModifier(stack, modifier) }
    }
    
    private fun setPlayerGunBoltTimeModifier(entity: LivingEntity, modifier: Float) {
        modifyHeldGun(entity) { _, stack -> UnderBarrelNbt.setBoltTimeModifier(stack, modifier) }
    }
    
    private fun setPlayerGunCurrentAmmoCount(entity: LivingEntity, ammo: Int) {
        modifyHeldGun(entity) { gunItem, stack -> gunItem.setCurrentAmmoCount(stack, ammo) }
    }
    
    private fun setPlayerGunDrawTimeModifier(entity: LivingEntity, modifier: Float) {
        modifyHeldGun(entity) { _, stack -> UnderBarrelNbt.setDrawTimeModifier(stack, modifier) }
    }
    
    private fun setPlayerGunReloadTimeModifier(entity: LivingEntity, modifier: Float) {
        modifyHeldGun(entity) { _, stack -> UnderBarrelNbt.setReloadTimeModifier(stack, modifier) }
    }
    
    private fun setPlayerGunRecoilModifier(entity: LivingEntity, inaccuracyType: InaccuracyType?, modifier: Float) {
        modifyHeldGun(entity) { _, stack -> UnderBarrelNbt.setRecoilModifier(stack, inaccuracyType, modifier) }
    }
    
    private fun setPlayerGunRpmModifier(entity: LivingEntity, modifier: Float) {
        modifyHeldGun(entity) { _, stack -> UnderBarrelNbt.setRpmModifier(stack, modifier) }
    }
    
    private fun setPlayerGunSpreadModifier(entity: LivingEntity, inaccuracyType: InaccuracyType?, modifier: Float) {
        modifyHeldGun(entity) { _, stack -> UnderBarrelNbt.setSpreadModifier(stack, inaccuracyType, modifier) }
    }
    
    /**
     * Writes f_19797_ on the context's bullet; nothing happens when there is no bullet.
     */
    private fun setBulletAge(context: PlayerContext, age: Int) {
        context.bulletOrNull?.f_19797_ = age
    }
    
    /**
     * The safe cast makes every bullet helper a no-op when the bullet is null or does not
     * implement IAccessorEntityKineticBullet.
     */
    private fun setBulletExplosion(context: PlayerContext, enabled: Boolean) {
        (context.bulletOrNull as? IAccessorEntityKineticBullet)?.setExplosion(enabled)
    }
    
    /**
     * Float.toInt truncates toward zero, so a scaled delay of 29.9 is stored as 29.
     */
    private fun setBulletExplosionDelay(context: PlayerContext, delayCount: Float) {
        (context.bulletOrNull as? IAccessorEntityKineticBullet)?.setExplosionDelayCount(delayCount.toInt())
    }
    
    private fun setBulletExplosionRadius(context: PlayerContext, radius: Float) {
        (context.bulletOrNull as? IAccessorEntityKineticBullet)?.setExplosionRadius(radius)
    }
    
    private fun setBulletExplosionDamage(context: PlayerContext, damage: Float) {
        (context.bulletOrNull as? IAccessorEntityKineticBullet)?.setExplosionDamage(damage)
    }
    
    private fun setBulletFriction(context: PlayerContext, friction: Float) {
        (context.bulletOrNull as? IAccessorEntityKineticBullet)?.setFriction(friction)
    }
    
    private fun setBulletGravity(context: PlayerContext, gravity: Float) {
        (context.bulletOrNull as? IAccessorEntityKineticBullet)?.setGravity(gravity)
    }
    
    private fun setBulletSpeed(context: PlayerContext, speed: Float) {
        (context.bulletOrNull as? IAccessorEntityKineticBullet)?.setSpeed(speed)
    }
    
    /**
     * Only a ServerPlayer has food data here; any other entity is ignored.
     */
    private fun setFoodLevel(entity: LivingEntity, level: Int) {
        (entity as? ServerPlayer)?.m_36324_()?.m_38705_(level)
    }
    
    /**
     * The amount goes straight to m_21153_ with no clamping in this method.
     */
    private fun setHealth(entity: LivingEntity, health: Float) {
        entity.m_21153_(health)
    }
    
    /**
     * Nothing happens if the entity has no instance of this attribute.
     */
    private fun setMaxHealth(entity: LivingEntity, maxHealth: Float) {
        entity.m_21051_(Attributes.f_22276_)?.m_22100_(maxHealth.toDouble())
    }
    
    /**
     * Returns before evaluating when the entity has no such attribute, so the expression is never
     * run for it.
     */
    private fun setMoveSpeed(context: PlayerContext, entity: LivingEntity) {
        val instance = entity.m_21051_(Attributes.f_22279_) ?: return
        val speed = evaluateAmount(context, entity).toDouble()
        // The non-null assertion throws if StringTables has no UUID for this attribute. The same
        // UUID is passed to m_22120_ and then used for the new modifier, so every application goes
        // through one fixed id.
        val modifierUuid = StringTables.getAttributeModifierUuids()[Attributes.f_22279_]!!
        instance.m_22120_(modifierUuid)
        // MULTIPLY_BASE adds amount × base value to the attribute: with a base of 0.1 and an
        // amount of 0.5, the speed rises by 0.05.
        instance.m_22118_(
            AttributeModifier(
                modifierUuid,
                `Pf$Bj`.N("YCmeW6TLR+vSkaUWdyrXBodiLAQ+TAe/ifW2D9PcU9o=", longArrayOf(5799674780486744381L, -6799858528719217515L)),
                speed,
                AttributeModifier.Operation.MULTIPLY_BASE
            )
        )
    }
}
