/*
 * Checks the expression layer inside a running test game. Built-in variables are looked up by name
 * through BuiltinVariables and evaluated against a PlayerContext or a hit context.
 * ExpressionEvaluator builds expressions and fills their placeholders, and the added EvalEx
 * functions are registered on the evaluator's configuration. All tests share one TestGame player
 * and level, so any test that changes health, food, movement or the held item puts it back, either
 * in a finally block or in cleanUp. Expected values carry exact types (Float, Int, Array), so a
 * variable that returns another numeric type fails the equality checks.
 */
package group.taczexpands.dist

import com.ezylang.evalex.EvaluationException
import com.ezylang.evalex.Expression
import com.ezylang.evalex.functions.FunctionIfc
import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.api.event.common.EntityHurtByGunEvent
import com.tacz.guns.entity.EntityKineticBullet
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType
import java.math.BigDecimal
import java.util.AbstractMap
import net.minecraft.core.BlockPos
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.ItemStack
import net.minecraftforge.fml.LogicalSide
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertDoesNotThrow
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class ExpressionsTest {
    private val player get() = TestGame.player
    /**
     * A new context is built on every read instead of once per test instance.
     */
    private val ctx get() = PlayerContext(player)

    /** The variable registered under that variable's name, evaluated on the player. */
    private fun value(v: BuiltinVariables.Variable, context: PlayerContext = ctx) = BuiltinVariables.findVariable(v.name)!!.evaluate(context, player)

    /**
     * Runs after every test. It empties the main hand and removes every entity except the player,
     * so mobs and bullets spawned here never reach the next test.
     */
    @AfterEach
    fun cleanUp() {
        player.setMainHandItem(ItemStack.f_41583_)
        player.m_9236_().getAllEntities().filter { it !== player }.forEach { it.discard() }
    }

    @Test
    fun `every built-in variable evaluates on a bullet hit, with the hit's values`() {
        // The rifle is held so that variables which depend on the held gun have a gun to read.
        TestGame.run("hold gun tacz:rifle")
        val zombie = TestGame.spawn("minecraft:zombie", 0.5, 64.0, 4.0)
        val gun = ResourceLocation("tacz:rifle")
        val bullet = EntityKineticBullet(player, gun, TimelessAPI.getCommonGunIndex(gun).get().gunData)
        // The event is built directly and no shot is fired; the 6f passed here is the value
        // BaseDamage must report below.
        val event = EntityHurtByGunEvent.Pre(bullet, zombie, player, gun, gun, 6f, null, false, 2f, LogicalSide.SERVER)
        val hit = EntityConditionContext(player, zombie, bullet, event)
        // A block hit at (0, 63, 0), used only for BlockCoordinates; the loop gives that one
        // variable this context instead of the entity hit.
        val block = BulletBlockHit(player, bullet, BlockPos(0, 63, 0))
        val all = listOf(
            BaseDamage(), BlockCoordinates(), HeadshotZone(), EntityDisplayName(), EntityUuid(), HealthVariable(),
            MaxHealthVariable(), FoodLevelVariable(), PositionArrayVariable(), SneakingVariable(), OnGroundVariable(),
            PlayerStateVariable(), SprintingVariable(), AmmoCountVariable(), AmmoCount(), HeldGunDataVariable(),
            FireModeVariable(), AimingVariable(), AimingProgressVariable(), BaseInaccuracy(), DefaultInaccuracy(),
            StandInaccuracy(), MoveInaccuracy(), SneakInaccuracy(), LieInaccuracy(), AimInaccuracy(), FallbackInaccuracy(),
            StandFallbackInaccuracy(), MoveFallbackInaccuracy(), SneakSpread(), LieSpread(), AimSpread(),
            ReloadTimeModifier(), AimTimeModifier(), BulletPose(), TargetDistance(), TickAge(), BulletSpeed(),
            BulletGravity(), BulletFriction(), ExplosionFlag(), ExplosionDamage(), ExplosionRadius(),
            ExplosionDelayVariable(), DisplayLabelVariable(), DrawTimeModifier(), PlainInaccuracy()
        )
        // Each listed variable must evaluate without throwing, and the class name labels any
        // failure.
        for (v in all) assertDoesNotThrow({ value(v, if (v is BlockCoordinates) block else hit) }, v.javaClass.simpleName)
        assertEquals(6f, value(BaseDamage(), hit))
        assertEquals(1, value(HeadshotZone(), hit))
        assertEquals(5f, value(BulletSpeed(), hit))
        assertEquals(0.02f, value(BulletGravity(), hit))
        // The bullet was built but never ticked, so its age is still 0.
        assertEquals(0, value(TickAge(), hit))
        // Block coordinates come back as an Array of three ints, compared element by element.
        assertArrayEquals(arrayOf(0, 63, 0), value(BlockCoordinates(), block) as Array<*>)
        // With only a player context, variables bound to a bullet or a damage event throw instead
        // of returning a fallback.
        assertThrows(Exception::class.java) { value(BulletSpeed()) }
        assertThrows(Exception::class.java) { value(BaseDamage()) }
    }

    @Test
    fun `player variables read the player's live state`() {
        player.m_21153_(12.5f)
        player.m_36324_().m_38705_(7)
        TestGame.run("crouch on", "sprint on", "aim on", "look 30 10")
        // Four ticks pass before anything is read back, so the commands above have taken effect.
        TestGame.ticks(4)
        try {
            assertEquals(12.5f, value(HealthVariable()))
            assertEquals(20f, value(MaxHealthVariable()))
            assertEquals(7, value(FoodLevelVariable()))
            assertEquals(listOf(true, true, true, 1f), listOf(SneakingVariable(), SprintingVariable(), AimingVariable(), AimingProgressVariable()).map { value(it) })
            // The first three values are the position; the last two are the look angles set by
            // "look 30 10".
            assertArrayEquals(arrayOf(0.5, 64.0, 0.5, 30.0, 10.0), value(PositionArrayVariable()) as Array<*>)
            // A mob, as a selector may pick, has no player state and no food level
            val pig = TestGame.spawn("minecraft:pig", 0.5, 64.0, 4.0)
            // The player's context is used but the pig is the evaluated entity, so both variables
            // read the pig and give their non-player values, false and -1.
            assertEquals(listOf(false, -1), listOf(PlayerStateVariable(), FoodLevelVariable()).map { BuiltinVariables.findVariable(it.name)!!.evaluate(ctx, pig) })
        } finally {
            // Restores full health, food 20, and default movement and look, because every other
            // test uses the same player.
            player.m_21153_(20f)
            player.m_36324_().m_38705_(20)
            TestGame.run("crouch off", "sprint off", "aim off", "look 0 0")
            TestGame.ticks(4)
        }
    }

    @Test
    fun `gun variables read the held gun, its ammo and its modifiers`() {
        // One shot spends a round, which gives the 29 in the ammo check below, and firemode
        // changes the mode that FireModeVariable reads.
        TestGame.run("hold gun tacz:rifle", "shoot", "firemode")
        val stack = player.m_21205_()
        // Trace for the modifier check below: AimSpread has its own 0.25, LieSpread falls back to
        // the untyped 0.5, LieInaccuracy reads the LIE recoil value 0.75, and AimInaccuracy and
        // AimTimeModifier were never set, so both give -1.
        UnderBarrelNbt.setSpreadModifier(stack, null, 0.5f)
        UnderBarrelNbt.setSpreadModifier(stack, InaccuracyType.AIM, 0.25f)
        UnderBarrelNbt.setRecoilModifier(stack, InaccuracyType.LIE, 0.75f)
        UnderBarrelNbt.setReloadTimeModifier(stack, 0.8f)
        assertEquals(listOf(29, 30, 1, "tacz:rifle_ammo"), listOf(AmmoCount(), AmmoCountVariable(), FireModeVariable(), HeldGunDataVariable()).map { value(it) })
        // A type without its own value falls back to the untyped one
        assertEquals(listOf(0.25f, 0.5f, 0.75f, -1f, 0.8f, -1f), listOf(AimSpread(), LieSpread(), LieInaccuracy(), AimInaccuracy(), ReloadTimeModifier(), AimTimeModifier()).map { value(it) })
        player.setMainHandItem(ItemStack.f_41583_)
        // With an empty hand the gun variables give -1 fallbacks instead of throwing.
        assertEquals(listOf(-1, -1, -1f), listOf(AmmoCount(), FireModeVariable(), AimSpread()).map { value(it) })
    }

    @Test
    fun `expressions leave unknown names unbound and fill placeholders from the listed expressions`() {
        assertEquals(BigDecimal(7), ExpressionEvaluator.createExpression("1 + 2 * 3", ctx, null).evaluate().numberValue)
        // An unknown name stays unbound, so evaluating it throws rather than defaulting to a
        // value.
        assertThrows(EvaluationException::class.java) { ExpressionEvaluator.createExpression("nothing + 1", ctx, null).evaluate() }
        // The trailing lambda binds extra variables before evaluation; with x = 3, "x > 2" is
        // true.
        assertEquals(true, ExpressionEvaluator.createExpression("x > 2", ctx, null, null) { it.with("x", 3) }.evaluate().booleanValue)
        // Each $1 is replaced by the first listed expression's result, 2 * 4 = 8, and $2 has no
        // expression, so it stays as written.
        assertEquals("at 8 and 8, \$2", ExpressionEvaluator.evaluate("at \$1 and \$1, \$2", listOf("2 * 4"), ctx, null))
        // A null list leaves the placeholders untouched, and a null text gives null.
        assertEquals("\$1", ExpressionEvaluator.evaluate("\$1", null, ctx, null))
        assertNull(ExpressionEvaluator.evaluate(null, listOf("1"), ctx, null))
    }

    @Test
    fun `the added functions truncate, convert, and read health and signals`() {
        // Each function is registered under the short name used in the expression strings below.
        val functions = mapOf("trunc" to TruncateFunction, "hp" to HealthFunction, "toint" to ToIntFunction, "tobool" to ToBooleanFunction, "signal" to SignalFunction)
        val config = ExpressionEvaluator.getConfiguration()
            .withAdditionalFunctions(*functions.map { AbstractMap.SimpleEntry<String, FunctionIfc>(it.key, it.value) }.toTypedArray())
        fun eval(text: String) = Expression(text, config).evaluate()
        // trunc cuts toward zero at two places: -1.239 becomes -1.23 and 2 becomes 2.00. A string
        // passes through unchanged and a boolean stays a boolean.
        assertEquals(listOf("-1.23", "2.00", "x", "true"), listOf("trunc(-1.239)", "trunc(2)", "trunc(\"x\")", "trunc(1 < 2)").map { eval(it).stringValue })
        // toint parses strings and drops the fraction (7.9 to 7, 3.99 to 3), and true becomes 1.
        assertEquals(listOf(7, 7, 1, 3), listOf("toint(\"7\")", "toint(\"7.9\")", "toint(true)", "toint(3.99)").map { eval(it).numberValue.toInt() })
        // tobool accepts "TRUE" in any case, treats "0" and 0 as false, and treats a nonzero
        // number string as true.
        assertEquals(listOf(true, false, true, false), listOf("tobool(\"TRUE\")", "tobool(\"0\")", "tobool(\"0.5\")", "tobool(0)").map { eval(it).booleanValue })
        player.m_21153_(17f)
        try {
            // hp looks a player up by the name string and returns its health, here 17; an unknown
            // name gives -1.
            assertEquals(17, eval("hp(\"${player.m_6302_()}\")").numberValue.toInt())
            assertEquals(-1, eval("hp(\"nobody\")").numberValue.toInt())
        } finally {
            player.m_21153_(20f)
        }
        // A registered signal reads back 30, while an unknown name and a non-string argument both
        // give -1.
        SignalRegistry.addSignal("probe15", 30)
        assertEquals(listOf(30, -1, -1), listOf("signal(\"probe15\")", "signal(\"none\")", "signal(5)").map { eval(it).numberValue.toInt() })
    }
}
