/*
 * Checks that each player state change and each gun event fires its trigger and runs that skill's
 * summon actions. Each test loads one skill per trigger with its own x mark, then drives the
 * player by commands, packets, posted login events and spawned mobs. It compares summon counts per
 * mark. Ticks are advanced where a trigger is detected on the server tick or an action is delayed.
 */
package group.taczexpands.dist

import com.tacz.guns.api.entity.IGunOperator
import com.tacz.guns.init.ModItems
import group.taczexpands.dist.SkillProbe.HAS_APPLE
import group.taczexpands.dist.SkillProbe.action1
import group.taczexpands.dist.SkillProbe.skill
import group.taczexpands.dist.SkillProbe.summon
import group.taczexpands.dist.SkillProbe.summoned
import net.minecraft.resources.ResourceLocation
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.entity.player.PlayerEvent
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SkillTriggerTest {
    @AfterEach
    fun reset() = SkillProbe.reset()

    @Test
    fun `a crouch skill runs its two actions when its condition holds, and not otherwise`() {
        // Both actions need the apple condition.
        TestGame.skills(skill("ON_CROUCH", 101, 102, extra = HAS_APPLE))
        TestGame.run("hold gun tacz:rifle", "crouch on")
        TestGame.ticks(1)
        // Without an apple, crouching runs neither action.
        assertEquals(listOf(0, 0), listOf(summoned(101), summoned(102)))
        // Turning the crouch off first makes the next crouch a fresh change.
        TestGame.run("crouch off", "give 8 minecraft:apple")
        TestGame.ticks(1)
        TestGame.run("crouch on")
        TestGame.ticks(1)
        assertEquals(listOf(1, 1), listOf(summoned(101), summoned(102)))
    }

    @Test
    fun `a shoot skill runs when the player shoots, and not when its condition fails`() {
        TestGame.skills(skill("ON_SHOOT", 103, extra = HAS_APPLE))
        TestGame.run("hold gun tacz:rifle", "shoot")
        assertEquals(0, summoned(103))
        TestGame.run("give 8 minecraft:apple", "shoot")
        assertEquals(1, summoned(103))
    }

    @Test
    fun `a delayed action runs on the server tick after its delay`() {
        // The skill's only action is a summon delayed by 5 ticks.
        TestGame.skills(skill("ON_ACTION_1") + summon(104, delay = 5))
        TestGame.run("hold gun tacz:rifle")
        action1()
        TestGame.ticks(4)
        // Four ticks is one short of the delay.
        assertEquals(0, summoned(104))
        TestGame.ticks(1)
        assertEquals(1, summoned(104))
    }

    @Test
    fun `each change of the player's state fires its trigger`() {
        val triggers = listOf("ON_MAIN_HAND", "ON_HOT_BAR", "ON_OFF_HAND", "ON_CROUCH", "ON_STAND", "ON_JUMP", "ON_SPRINT",
            "ON_STOP_SPRINT", "ON_MOVE", "ON_STOP_MOVE", "ON_AIM", "ON_POST_RELOAD")
        // Marks 110 to 121 follow the trigger list order.
        TestGame.skills(*triggers.mapIndexed { i, t -> skill(t, 110 + i) }.toTypedArray())
        TestGame.run("hold gun tacz:rifle", "give 3 gun tacz:rifle", "give 7 ammo tacz:rifle_ammo 5", "crouch on", "jump", "sprint on", "move 1 0 0", "aim on", "shoot")
        // Copying the held gun into the off hand fires ON_OFF_HAND.
        TestGame.player.setOffhandItem(TestGame.player.mainHandItem.m_41777_())
        TestGame.ticks(3)
        TestGame.run("crouch off", "sprint off", "reload")
        // 45 ticks let the reload finish, so ON_POST_RELOAD fires.
        TestGame.ticks(45)
        // ON_HOT_BAR, at index 1, is expected twice in this sequence, and every other trigger
        // once.
        assertEquals(List(12) { if (it == 1) 2 else 1 }, triggers.indices.map { summoned(110 + it) }, triggers.toString())
    }

    @Test
    fun `logging in fires the hand and hot-bar triggers once for what the player holds`() {
        // The off hand stays empty, so 123 must not fire.
        TestGame.skills(skill("ON_MAIN_HAND", 121), skill("ON_HOT_BAR", 122), skill("ON_OFF_HAND", 123))
        TestGame.run("hold gun tacz:rifle")
        TestGame.ticks(1)
        MinecraftForge.EVENT_BUS.post(PlayerEvent.PlayerLoggedOutEvent(TestGame.player))
        MinecraftForge.EVENT_BUS.post(PlayerEvent.PlayerLoggedInEvent(TestGame.player))
        TestGame.ticks(2)
        // Main hand and hot bar each fire once on hold and once on login.
        assertEquals(listOf(2, 2, 0), (121..123).map(::summoned))
    }

    @Test
    fun `each gun event fires its trigger`() {
        val triggers = listOf("ON_SHOOT", "ON_BULLET_SPAWN", "ON_HIT_ENTITY", "ON_KILL_ENTITY", "ON_HIT_BLOCK", "ON_BULLET_DISCARD",
            "ON_SWITCH_FIREMODE", "ON_PRE_RELOAD", "ON_MELEE_ATTACK", "ON_MELEE_HIT", "ON_HIT_BY_TARGET", "ON_SWITCH_AMMO",
            "ON_ACTION_1", "ON_ACTION_2", "ON_ACTION_3", "ON_ACTION_4", "ON_SWITCH_TO_GUN")
        TestGame.skills(*triggers.mapIndexed { i, t -> skill(t, 130 + i) }.toTypedArray())
        // This zombie ahead of the player is the target for the melee hit and the shot.
        val zombie = TestGame.spawn("minecraft:zombie", 0.5, 64.0, 2.5)
        try {
            TestGame.run("hold gun tacz:rifle", "give 7 ammo tacz:rifle_ammo 5", "look 0 15", "melee", "firemode")
            // At 1 health the shot kills it, which fires ON_KILL_ENTITY.
            zombie.m_21153_(1f)
            TestGame.run("shoot")
            TestGame.ticks(3)
            TestGame.run("reload")
            TestGame.ticks(45)
            // Sending every action message covers ON_ACTION_1 to ON_ACTION_4.
            GunActionMessage.Action.values().forEach { PacketSender.sendPacket(GunActionMessage(it)) }
            UnderBarrelNbt.setUsingUnderBarrel(TestGame.player.mainHandItem, true)
            PacketSender.sendPacket(GunActionMessage(GunActionMessage.Action.SwitchUnderBarrel))
            UnderBarrelNbt.setExtraAmmo(TestGame.player.mainHandItem, ResourceLocation("tacz:pistol_ammo"))
            PacketSender.sendPacket(AmmoType(ResourceLocation("tacz:rifle_ammo")))
            // A second zombie turned to face the player shoots a rifle at them for
            // ON_HIT_BY_TARGET.
            val shooter = TestGame.spawn("minecraft:zombie", 0.5, 64.0, 3.5)
            shooter.setMainHandItem(ModItems.MODERN_KINETIC_GUN.get().createGunStack(ResourceLocation("tacz:rifle")))
            shooter.m_146922_(180f)
            TestGame.run("look 0 0")
            IGunOperator.fromLivingEntity(shooter).shoot()
            TestGame.ticks(1)
            shooter.discard()
        } finally {
            // The target is removed even when a step fails.
            zombie.discard()
        }
        assertEquals(List(triggers.size) { 1 }, triggers.indices.map { summoned(130 + it) }, triggers.toString())
    }
}
