/*
 * Runs real shots, gun melee strikes and mob AI in the shared level to check behaviour the mod
 * adds to the game, watching the events it posts. The companion registers Forge listeners once,
 * when the class is first used. They collect every KineticBulletEvent and BulletDiscardEvent, and
 * they record and overwrite DamageEvents only while meleeDamage is set. Nothing here clears the
 * lists, so each test picks its own event by bullet identity or with last or single. cleanUp
 * resets meleeDamage, the held item, the entities and the skills after every test.
 */
package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet
import net.minecraft.world.entity.Mob
import net.minecraftforge.common.MinecraftForge
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Leaves the level as the game started: only the player, no mobs or bullets left by a test. */
internal fun discardAllButPlayer() =
    TestGame.player.m_9236_().getAllEntities().filter { it !== TestGame.player }.forEach { it.m_146870_() }

class MixinsTest {
    companion object {
        val spawned = mutableListOf<KineticBulletEvent>()
        val discarded = mutableListOf<BulletDiscardEvent>()
        /**
         * While this is null, melee DamageEvents pass through untouched and unrecorded; a value
         * makes the listener record each event and replace its damage with that value.
         */
        var meleeDamage: Float? = null
        val melees = mutableListOf<DamageEvent>()

        init {
            MinecraftForge.EVENT_BUS.addListener(KineticBulletEvent::class.java) { spawned.add(it) }
            MinecraftForge.EVENT_BUS.addListener(BulletDiscardEvent::class.java) { discarded.add(it) }
            MinecraftForge.EVENT_BUS.addListener(DamageEvent::class.java) { e -> meleeDamage?.let { melees.add(e); e.damage = it } }
        }
    }

    private val player = TestGame.player
    /**
     * Read when the instance is built, and JUnit builds one per test, so each test captures the
     * hand and position the player has at its start.
     */
    private val hand = player.m_21205_()
    private val x = player.m_20185_()
    private val z = player.m_20189_()

    /**
     * Spawns a zombie at the player's height, dz blocks further along z.
     */
    private fun zombie(dz: Double) = TestGame.spawn("minecraft:zombie", x, player.m_20186_(), z + dz) as Mob

    @AfterEach
    fun cleanUp() {
        meleeDamage = null
        player.setMainHandItem(hand)
        discardAllButPlayer()
        TestGame.skills()
        TestGame.ticks(1)
    }

    @Test
    fun `a rifle bullet through two mobs hands both hits to its tracker and its discard event`() {
        // Three zombies at 3, 6 and 9 blocks, all in one line along z.
        val (first, second, third) = listOf(3.0, 6.0, 9.0).map { zombie(it) }
        TestGame.run("hold gun tacz:rifle", "shoot")
        // The newest spawned bullet is the one from this shot.
        val bullet: EntityKineticBullet = spawned.last().bullet
        assertSame(player, bullet.m_19749_())
        // Three ticks let the bullet pass the mobs and be discarded.
        TestGame.ticks(3)
        val discard = discarded.single { it.bullet === bullet }
        // The discard event carries the very tracker object held by the bullet.
        assertSame(GunHitTracker.fromBullet(bullet), discard.extraData)
        val hits = discard.extraData.hitEntities
        // Hits are kept in the order they happened, nearest first; neither hit is flagged true.
        assertEquals(listOf(first, second), hits.keys.map { it.hurtEntity })
        assertEquals(listOf(false, false), hits.values.toList())
        for ((pre, _) in hits) {
            val at = (pre as HitVecAccessor).`taczexpands$getHitVec`()!!
            // Each stored hit position lies 0.3 in front of the mob's z, which is half of a
            // zombie's 0.6 width, so it sits on the near face of the box.
            assertEquals(pre.hurtEntity.m_20189_() - 0.3, at.f_82481_, 1e-6)
        }
        // pierce 2: the third mob is untouched; a headshot deals 6 times 2
        assertEquals(listOf(8f, 8f, 20f), listOf(first, second, third).map { it.m_21223_() })
    }

    @Test
    fun `a gun melee strike posts DamageEvent and deals the damage its listeners leave`() {
        val target = zombie(2.0)
        val far = zombie(5.0)
        // The target at 2 blocks is struck and the zombie at 5 is not. The listener sets the
        // damage to 1.5, so the target drops from 20 to 18.5.
        meleeDamage = 1.5f
        TestGame.run("hold gun tacz:rifle", "melee")
        val event = melees.single()
        assertSame(player, event.user)
        assertSame(target, event.target)
        assertEquals(listOf(18.5f, 20f), listOf(target, far).map { it.m_21223_() })
    }

    @Test
    fun `a blinded mob does not see the player until its blind time is over`() {
        val mob = zombie(5.0)
        // One tick lets the zombie take the player as its target.
        TestGame.ticks(1)
        assertSame(player, mob.getTarget())
        // as FlashEmitter blinds a mob: clear its target, blind it until the tick plus the duration
        mob.m_6710_(null)
        (mob as BlindAccessor).`taczexpands$setBlindTime`(TestGame.game.server.m_129921_() + 2)
        // Blind time is the current server tick plus 2. After one tick the mob is still blind,
        // with no target and no sight; after the second tick it targets the player again.
        TestGame.ticks(1)
        assertNull(mob.getTarget())
        assertFalse(mob.m_142582_(player))
        TestGame.ticks(1)
        assertSame(player, mob.getTarget())
    }

    @Test
    fun `a particle cloud that blocks sight hides the player until it ends, one that does not never does`() {
        val y = player.m_146892_().f_82480_
        fun cloud(dz: Double, blocks: Boolean) = """
            - !<ParticleEmitter>
              type: minecraft:cloud
              mode: SPHERE
              x: "$x"
              y: "$y"
              z: "${z + dz}"
              radius: 1.0
              maxNum: 10
              duration: 3
              startDelay: 0
              blockSight: $blocks"""
        // A melee skill on the rifle spawns two 3-tick clouds: one 4 blocks ahead that blocks
        // sight, and one 4 blocks behind that does not.
        TestGame.skills("trigger: ON_MELEE_ATTACK\nguns: [\"tacz:rifle\"]\nactions:" + cloud(4.0, true) + cloud(-4.0, false))
        // Each zombie stands beyond one cloud, 8 blocks away.
        val behind = zombie(8.0)
        val open = zombie(-8.0)
        TestGame.run("hold gun tacz:rifle", "melee")
        assertFalse(behind.m_142582_(player))
        assertTrue(open.m_142582_(player))
        // After the clouds' 3-tick duration, the mob behind the blocking cloud sees the player and
        // targets it again.
        TestGame.ticks(3)
        assertTrue(behind.m_142582_(player))
        assertNotNull(behind.getTarget())
    }
}
