/*
 * Keeps a case-insensitive map from name to Variable. Each Variable adds itself to builtinVars in
 * its own constructor, so the init block fills the map just by constructing each built-in once.
 * findVariable then lowercases the query and reads the map. A subclass overrides evaluate, as
 * AimSpread and BulletPose do, or overrides compute, which the default evaluate calls with only
 * the context.
 */
package group.taczexpands.dist

import net.minecraft.world.entity.LivingEntity

object BuiltinVariables {
  private val strings = initStrings()

  abstract class Variable(val name: String) {
    init {
      // every variable registers itself under its lower-case name
      builtinVars[name.lowercase()] = this
    }
    open fun evaluate(context: PlayerContext, entity: LivingEntity?) : Any {
      return compute(context)
    }
    // Reached only through the default evaluate, so a subclass that overrides neither method
    // throws NotImplementedError when evaluated.
    protected open fun compute(context: PlayerContext) : Any {
      throw NotImplementedError(strings[3])
    }

    companion object {
      private val strings = initStrings()

      private fun initStrings(): Array<String> {
        return arrayOf(
          StringCipher.Decoder.decrypt("", longArrayOf(-4374518664825242019L, -2458580818558529669L)),
          StringCipher.Decoder.decrypt("", longArrayOf(-6863018440229702451L, 2990671272625284726L)),
          StringCipher.Decoder.decrypt("", longArrayOf(7178474918057083951L, 4858323842521199427L)),
          StringCipher.Decoder.decrypt("", longArrayOf(-5025193355203908447L, -2935096581988428972L)),
          StringCipher.Decoder.decrypt("", longArrayOf(-6750265873301754736L, 3334709126702874280L)),
        )
      }
    }
  }
  /**
   * Must stay above the init block: object properties and init blocks run top to bottom, so if the
   * map came later, Variable's init would write into a map not yet created.
   */
  private val builtinVars = mutableMapOf<String, Variable>()
  /**
   * Lowercases the query the same way registration does, so any casing finds the entry; an unknown
   * name returns null.
   */
  fun findVariable(name: String): Variable? {
    return builtinVars[name.lowercase()]
  }

  /**
   * A later variable whose lowercased name equals an earlier one replaces it in the map.
   */
  init {
    BaseDamage()
    BlockCoordinates()
    HeadshotZone()
    EntityDisplayName()
    EntityUuid()
    HealthVariable()
    MaxHealthVariable()
    FoodLevelVariable()
    PositionArrayVariable()
    SneakingVariable()
    OnGroundVariable()
    PlayerStateVariable()
    SprintingVariable()
    AmmoCountVariable()
    AmmoCount()
    HeldGunDataVariable()
    FireModeVariable()
    AimingVariable()
    AimingProgressVariable()
    BaseInaccuracy()
    DefaultInaccuracy()
    StandInaccuracy()
    MoveInaccuracy()
    SneakInaccuracy()
    LieInaccuracy()
    AimInaccuracy()
    FallbackInaccuracy()
    StandFallbackInaccuracy()
    MoveFallbackInaccuracy()
    SneakSpread()
    LieSpread()
    AimSpread()
    ReloadTimeModifier()
    AimTimeModifier()
    BulletPose()
    TargetDistance()
    TickAge()
    BulletSpeed()
    BulletGravity()
    BulletFriction()
    ExplosionFlag()
    ExplosionDamage()
    ExplosionRadius()
    ExplosionDelayVariable()
    DisplayLabelVariable()
    DrawTimeModifier()
    PlainInaccuracy()
  }

  private fun initStrings(): Array<String> {
    return arrayOf(
      StringCipher.Decoder.decrypt("", longArrayOf(2257652221168029980L, -5765670427861562600L)),
      StringCipher.Decoder.decrypt("", longArrayOf(835814762296717171L, -4530835530506514899L)),
    )
  }
}
