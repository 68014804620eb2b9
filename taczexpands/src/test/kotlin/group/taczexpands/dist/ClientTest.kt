/*
 * Checks the client: the config, shaders and display renderer it registers at start, its extra key
 * mappings sending action requests to the server, keys held back by CancelAction, the HUD flash
 * curve and its white fill, display entities copied to the client level and removed, and what
 * logging out clears. reset releases every key and drains its queued clicks, so a click from one
 * test cannot fire in the next. SkillProbe records how often each numbered skill fired.
 */
package group.taczexpands.dist

import group.taczexpands.dist.SkillProbe.action1
import group.taczexpands.dist.SkillProbe.skill
import group.taczexpands.dist.SkillProbe.summoned
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.client.renderer.entity.EntityRenderers
import net.minecraft.world.phys.Vec3
import net.minecraftforge.client.event.ClientPlayerNetworkEvent
import net.minecraftforge.client.event.RenderGuiEvent
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.fml.ModLoadingContext
import net.minecraftforge.fml.config.ModConfig
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The client side: its start, key blocks, the flash on the HUD, display entities and logging out. */
class ClientTest {
    private val player get() = TestGame.player
    private val mc get() = Minecraft.m_91087_()
    private val keys get() = mc.options

    @AfterEach
    fun reset() {
        HudOverlayRenderer.reset()
        CancelActionManager.clearPlayer(player)
        // consumeClick returns true once per queued click, so the loop drains the whole queue.
        keys.keyMappings.forEach { it.setDown(false); while (it.consumeClick()) {} }
        SkillProbe.reset()
    }

    @Test
    fun `the client starts with its config, shaders, display renderer and keys, a pressed key asking the server for its action`() {
        // Four skills, one per ON_ACTION trigger, counted under the numbers 311 to 314.
        TestGame.skills(*(1..4).map { skill("ON_ACTION_$it", 310 + it) }.toTypedArray())
        assertSame(ClientConfig.CLIENT_CONFIG, ModLoadingContext.get().getConfig(ModConfig.Type.CLIENT))
        assertTrue(ClientConfig.enableRenderFunc.get())
        listOf(ClientRenderMod.getBlitScreenScopeShader(), ClientRenderMod.getThermalImagingShaderArmor(),
            ClientRenderMod.getThermalImagingShaderEntity(), ClientRenderMod.getCursorShader()).forEach(::assertNotNull)
        val renderer = EntityRenderers.getProvider(TaczExpandsMod.customDisplayEntityType.get())!!.create(EntityRendererProvider.Context())
        assertTrue(renderer is AnimatedEntityRenderer)

        val vanilla = listOf(keys.keyUp, keys.keyLeft, keys.keyDown, keys.keyRight, keys.keyJump, keys.keyAttack)
        // The mod's keys are every mapping except these six. The test expects one key per
        // GunActionMessage action plus one more.
        val modKeys = keys.keyMappings - vanilla.toSet()
        assertEquals(GunActionMessage.Action.values().size + 1, modKeys.size)
        TestGame.run("hold gun tacz:rifle")
        // A click only sends a request; the skills fire on the next tick, so the counts stay 0
        // until TestGame.ticks runs.
        modKeys.take(4).forEach { it.click() }
        assertEquals(listOf(0, 0, 0, 0), (311..314).map(::summoned))
        TestGame.ticks(1)
        assertEquals(listOf(1, 1, 1, 1), (311..314).map(::summoned))
    }

    @Test
    fun `a cancel action blocks the local player's key for its duration and frees it after`() {
        // Jump is cancelled for 3 ticks, so on ticks 1 to 3 the click is swallowed and the key
        // reads up, while on ticks 4 and 5 it goes through.
        TestGame.skills(skill("ON_ACTION_1") + "- !<CancelAction>\n  action: Jump\n  duration: 3\n")
        TestGame.run("hold gun tacz:rifle")
        action1()
        for (tick in 1..5) {
            keys.keyJump.click()
            TestGame.ticks(1)
            assertEquals(tick > 3, keys.keyJump.isDown, "tick $tick")
            assertEquals(tick > 3, keys.keyJump.consumeClick(), "tick $tick")
        }
    }

    @Test
    fun `a flash rises, holds and fades over its times, and the HUD draws it white at its strength`() {
        // Read as 50 ms ticks, the flash is 5000 ms long with 2000 ms fades. It rises until 2000
        // ms, holds 80 until 3000 ms and falls to 0 at 5000 ms, which matches the six samples
        // taken at 1000 to 5000 ms.
        TestGame.skills(skill("ON_ACTION_1") + "- !<FlashEmitter>\n  duration: 100\n  fadeIn: 40\n  fadeOut: 40\n  strength: 80\n")
        TestGame.run("hold gun tacz:rifle")
        action1()
        val sent = System.currentTimeMillis()
        val strength = listOf(1000, 1500, 2500, 4000, 4500, 5000).map { HudOverlayRenderer.currentStrength(sent + it) }
        assertTrue(strength[0] > 0f && strength[0] < strength[1] && strength[1] < 80f, strength.toString())
        assertEquals(80f, strength[2])
        assertTrue(strength[3] < 80f && strength[4] < strength[3] && strength[4] > 0f, strength.toString())
        assertEquals(0f, strength[5])

        val fills = mutableListOf<List<Int>>()
        val graphics = object : GuiGraphics(mc) {
            override fun fill(minX: Int, minY: Int, maxX: Int, maxY: Int, color: Int) { fills += listOf(minX, minY, maxX, maxY, color) }
        }
        // With no fades and a long duration, strength 50 draws at once. Half of 255 is 127.5, kept
        // as 127 = 0x7F, so the whole screen is filled with 0x7FFFFFFF, white at half alpha.
        NetworkSender.sendToPlayer(FlashPacket(60_000, 0, 0, 50), player)
        MinecraftForge.EVENT_BUS.post(RenderGuiEvent(graphics))
        assertEquals(listOf(listOf(0, 0, graphics.guiWidth(), graphics.guiHeight(), 0x7FFFFFFF)), fills)
        // After reset, a render draws nothing, so the fill list keeps its single entry.
        HudOverlayRenderer.reset()
        MinecraftForge.EVENT_BUS.post(RenderGuiEvent(graphics))
        assertEquals(1, fills.size)
    }

    @Test
    fun `a custom display follows its expressions on both sides and leaves both when its life ends`() {
        // Only x, y and yaw are given; z comes out as 0.5 on both sides.
        TestGame.skills(skill("ON_ACTION_1") + "- !<CustomDisplay>\n  life: 3\n  x: \"3\"\n  y: \"70\"\n  yaw: \"45\"\n")
        TestGame.run("hold gun tacz:rifle")
        action1()
        val display = player.m_9236_().getAllEntities().single { it is DelegatingRenderEntity } as DelegatingRenderEntity
        // The server entity is tracked at once. Its client copy only appears after a tick, which
        // is why the level is read after TestGame.ticks(1).
        assertTrue(display in InstanceTracker.getInstances())
        TestGame.ticks(1)
        val clientLevel = mc.f_91074_!!.m_9236_()
        val copy = clientLevel.getAllEntities().single { it is DelegatingRenderEntity }
        assertEquals(listOf(Vec3(3.0, 70.0, 0.5), Vec3(3.0, 70.0, 0.5)), listOf(display.m_20182_(), copy.m_20182_()))
        assertEquals(listOf(45f, 45f), listOf(display.m_146908_(), copy.m_146908_()))
        // The life of 3 has passed after four ticks in all, and the server entity, its client copy
        // and both registries are all gone.
        TestGame.ticks(3)
        assertTrue(display.isRemoved && copy.isRemoved)
        assertTrue(InstanceTracker.getInstances().isEmpty())
        assertTrue(clientLevel.getAllEntities().none { it is DelegatingRenderEntity })
        assertTrue(InstanceRegistry.instances.isEmpty())
    }

    @Test
    fun `logging out clears the variable cache, the flash and the render flags`() {
        // Each piece of client state is set first, so the LoggingOut event has something to clear.
        VariableCache.put("probeLogout", "1")
        VariableCache.fetchingVariables += "probeFetching"
        HudOverlayRenderer.flash(60_000, 0, 0, 100)
        RenderFlagRegistry.setRenderEnabled("probeLogout", true)
        MinecraftForge.EVENT_BUS.post(ClientPlayerNetworkEvent.LoggingOut())
        assertTrue(VariableCache.cachedVariables.isEmpty() && VariableCache.fetchingVariables.isEmpty())
        assertEquals(0f, HudOverlayRenderer.currentStrength())
        assertFalse(RenderFlagRegistry.isRenderEnabled("probeLogout"))
    }
}
