/*
 * Sends the mod's packets through the real channel. PacketSender carries client-to-server messages
 * and NetworkSender.sendToPlayer carries server-to-client ones. Each test then checks the server
 * player, the held gun's NBT through UnderBarrelNbt, or the local player's gun operator. Most
 * checks read their result right after the send without ticking; only the key and action-set tests
 * tick between steps. The companion registers three probe guns once; each takes pistol ammo
 * besides its own rifle ammo, and they differ only in their switch condition. The client variable
 * cache and SkillProbe are reset after every test.
 */
package group.taczexpands.dist

import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator
import com.tacz.guns.api.item.IAmmo
import com.tacz.guns.init.ModItems
import net.minecraft.client.Minecraft
import net.minecraft.resources.ResourceLocation
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The mod's packets through the channel: client to server and back. */
class PacketsTest {
    private val player get() = TestGame.player
    /**
     * The client's local player, a separate object from the server player above.
     */
    private val local get() = Minecraft.m_91087_().f_91074_!!
    /**
     * Cast to the operator type so the tests can read its counters: reloads, shots, inspects and
     * drawn.
     */
    private val client get() = IClientPlayerGunOperator.fromLocalPlayer(local) as IClientPlayerGunOperator.Operator
    private val gun get() = player.mainHandItem
    private val gunItem get() = ModItems.MODERN_KINETIC_GUN.get()
    private val pistolAmmo = ResourceLocation("tacz:pistol_ammo")

    companion object {
        init {
            // guns that also take pistol ammo, switched always, only below full, or only when empty
            for ((id, condition) in listOf("probe_smg" to "NONE", "probe_smg_nf" to "NOT_FULL", "probe_smg_empty" to "EMPTY")) {
                // Each probe gun holds 30 rifle rounds as its own ammo and lists pistol ammo as
                // its only alternate type.
                TimelessAPI.registerGun(ResourceLocation("tacz", id), """{"ammo": "tacz:rifle_ammo", "ammo_amount": 30,
                    "ammo_types": [{"ammoType": "tacz:pistol_ammo"}], "switch_ammo_condition": "$condition"}""")
            }
        }
    }

    @AfterEach
    fun reset() {
        VariableCache.clear()
        SkillProbe.reset()
    }

    /**
     * Asks the server to switch the held gun to the given ammo id.
     */
    private fun switch(ammo: String) = PacketSender.sendPacket(AmmoType(ResourceLocation(ammo)))

    /**
     * Counts the rounds of one ammo id over every inventory slot by summing stack sizes; items
     * that are not ammo never match.
     */
    private fun rounds(ammo: String) = (0 until player.inventory.m_6643_()).map { player.inventory.m_8020_(it) }
        .filter { (it.m_41720_() as? IAmmo)?.getAmmoId(it) == ResourceLocation(ammo) }.sumOf { it.m_41613_() }

    @Test
    fun `a variable query comes back into the cache, and invalidations refetch only what is cached`() {
        // A miss returns a value other than the answer and sends a query. By the time the call
        // returns, the answer is cached and nothing is left fetching.
        val missing = VariableCache.getOrFetch("probeName")
        val answer = VariableCache.cachedVariables["probeName"]!!.value
        assertNotEquals(missing, answer)
        assertTrue(VariableCache.fetchingVariables.isEmpty())
        assertEquals(answer, VariableCache.getOrFetch("probeName"))
        // A name holding an expression is evaluated too; "probe+1" gives a value different from
        // the plain name.
        VariableCache.getOrFetch("probe+1")
        assertNotEquals(answer, VariableCache.cachedVariables["probe+1"]!!.value)
        // a value older than 5 s is still shown once while it is refetched; a newer one is kept
        VariableCache.cachedVariables["probeName"] = VariableCache.VariableResult("stale", System.currentTimeMillis() - 6000)
        VariableCache.put("probeFresh", "fresh")
        // The stale value is returned once, and the refetched answer replaces it in the cache.
        assertEquals("stale", VariableCache.getOrFetch("probeName"))
        assertEquals(answer, VariableCache.cachedVariables["probeName"]!!.value)
        // A value put moments ago is returned and kept, with no refetch.
        assertEquals("fresh", VariableCache.getOrFetch("probeFresh"))
        assertEquals("fresh", VariableCache.cachedVariables["probeFresh"]!!.value)

        VariableCache.put("probeName", "stale")
        // Invalidating a cached name refetches it, so "stale" gives way to the answer. An uncached
        // name is neither fetched nor added.
        NetworkSender.sendToPlayer(ClientVariable(ClientVariable.Type.INVALIDATE_VARIABLE, "probeName", ""), player)
        NetworkSender.sendToPlayer(ClientVariable(ClientVariable.Type.INVALIDATE_VARIABLE, "probeUncached", ""), player)
        assertEquals(answer, VariableCache.cachedVariables["probeName"]!!.value)
        assertFalse(VariableCache.cachedVariables.containsKey("probeUncached"))
        VariableCache.put("probeName", "stale")
        // Invalidating all refetches every cached name, and both names resolve to the same answer.
        NetworkSender.sendToPlayer(ClientVariable(ClientVariable.Type.INVALIDATE_ALL_VARIABLE, "", ""), player)
        assertEquals(listOf(answer, answer), listOf("probeName", "probeFresh").map { VariableCache.cachedVariables[it]!!.value })
    }

    @Test
    fun `switching ammo changes the held gun's ammo only when the player holds that ammo`() {
        TestGame.run("hold gun tacz:probe_smg")
        // Chambers a round so the switch below must also return it to the inventory.
        gunItem.setBulletInBarrel(gun, true)
        val reloads = client.reloads()
        // No pistol ammo is carried yet, so the switch is refused.
        switch("tacz:pistol_ammo")
        assertNull(UnderBarrelNbt.readExtraAmmo(gun))
        TestGame.run("give 1 ammo tacz:pistol_ammo 5")
        // Even with pistol ammo carried, an ammo id the gun does not list is refused.
        switch("tacz:other_ammo")
        assertNull(UnderBarrelNbt.readExtraAmmo(gun))
        switch("tacz:pistol_ammo")
        assertEquals(pistolAmmo, UnderBarrelNbt.readExtraAmmo(gun))
        // A successful switch triggers exactly one client reload.
        assertEquals(reloads + 1, client.reloads())
        // the magazine and the chambered round go back to the inventory as the old ammo
        assertEquals(listOf(0, 31), listOf(gunItem.getCurrentAmmoCount(gun), rounds("tacz:rifle_ammo")))
        // Together with the counts above: 30 magazine rounds plus the chambered one make 31 rifle
        // rounds in the inventory, and the chamber is left empty.
        assertFalse(gunItem.hasBulletInBarrel(gun))
        switch("tacz:rifle_ammo")
        // Switching back to the gun's own ammo clears the extra-ammo entry and reloads once more.
        assertNull(UnderBarrelNbt.readExtraAmmo(gun))
        assertEquals(reloads + 2, client.reloads())
    }

    @Test
    fun `the switch-ammo key asks for the gun's next ammo that the player carries, wrapping to its own`() {
        val ap = ResourceLocation("tacz:rifle_ammo_ap")
        // With only its own ammo carried, the key changes nothing: the extra ammo stays unset and
        // the magazine stays at 30.
        TestGame.run("hold gun tacz:rifle", "give 1 ammo tacz:rifle_ammo 5", "key key.expands.switchammo")
        TestGame.ticks(1)
        assertEquals(listOf(null, 30), listOf(UnderBarrelNbt.readExtraAmmo(gun), gunItem.getCurrentAmmoCount(gun)))
        // Once AP rounds are carried, the key moves the gun to them.
        TestGame.run("give 2 ammo tacz:rifle_ammo_ap 5", "key key.expands.switchammo")
        TestGame.ticks(1)
        assertEquals(ap, UnderBarrelNbt.readExtraAmmo(gun))
        // Pressing again wraps back to the gun's own ammo.
        TestGame.run("key key.expands.switchammo")
        TestGame.ticks(1)
        assertNull(UnderBarrelNbt.readExtraAmmo(gun))
    }

    @Test
    fun `a switch waits for a magazine below full or empty as the gun asks, and for a running reload`() {
        TestGame.run("give 1 ammo tacz:pistol_ammo 5", "give 2 ammo tacz:rifle_ammo 5", "hold gun tacz:probe_smg_nf")
        // NOT_FULL: a full magazine of 30 refuses the switch, and at 29 the switch is accepted.
        switch("tacz:pistol_ammo")
        assertNull(UnderBarrelNbt.readExtraAmmo(gun))
        gunItem.setCurrentAmmoCount(gun, 29)
        switch("tacz:pistol_ammo")
        assertEquals(pistolAmmo, UnderBarrelNbt.readExtraAmmo(gun))

        TestGame.run("hold gun tacz:probe_smg_empty")
        // EMPTY: one round in the magazine refuses the switch, an empty magazine with a chambered
        // round still refuses it, and only an empty chamber too lets it through.
        gunItem.setCurrentAmmoCount(gun, 1)
        switch("tacz:pistol_ammo")
        gunItem.setCurrentAmmoCount(gun, 0)
        gunItem.setBulletInBarrel(gun, true)
        switch("tacz:pistol_ammo")
        assertNull(UnderBarrelNbt.readExtraAmmo(gun))
        gunItem.setBulletInBarrel(gun, false)
        switch("tacz:pistol_ammo")
        assertEquals(pistolAmmo, UnderBarrelNbt.readExtraAmmo(gun))

        TestGame.run("hold gun tacz:probe_smg")
        gunItem.setCurrentAmmoCount(gun, 0)
        // NONE: the condition allows any count, but a reload that is still running blocks the
        // switch.
        TestGame.run("reload")
        switch("tacz:pistol_ammo")
        assertNull(UnderBarrelNbt.readExtraAmmo(gun))
        // Keeps ticking while the reload started above runs on.
        TestGame.ticks(25)
    }

    @Test
    fun `switching back from the under-barrel draws the gun on the client, switching to it needs a grip with one`() {
        TestGame.run("hold gun tacz:rifle")
        // With no under-barrel in use, the message does not turn it on.
        PacketSender.sendPacket(GunActionMessage(GunActionMessage.Action.SwitchUnderBarrel))
        assertFalse(UnderBarrelNbt.isUsingUnderBarrel(gun))
        UnderBarrelNbt.setUsingUnderBarrel(gun, true)
        // The flag is cleared first, so the assertion below proves the message set it.
        ClientRenderMod.setNextSwitchDraw(false)
        PacketSender.sendPacket(GunActionMessage(GunActionMessage.Action.SwitchUnderBarrel))
        assertFalse(UnderBarrelNbt.isUsingUnderBarrel(gun))
        assertTrue(ClientRenderMod.isNextSwitchDraw())
    }

    @Test
    fun `gun actions from the server run on the local player, a draw replaying the saved stack once`() {
        TestGame.run("hold gun tacz:rifle")
        TestGame.ticks(1)
        // Counters before the packets; each server action must raise its counter by exactly one.
        val before = listOf(client.reloads(), client.shots(), client.inspects())
        for (action in listOf(GunActionPacket.Action.Reload, GunActionPacket.Action.Shoot, GunActionPacket.Action.Inspect)) {
            NetworkSender.sendToPlayer(GunActionPacket(action), player)
        }
        assertEquals(before.map { it + 1 }, listOf(client.reloads(), client.shots(), client.inspects()))
        NetworkSender.sendToPlayer(GunActionPacket(GunActionPacket.Action.SaveDrawStack), player)
        NetworkSender.sendToPlayer(GunActionPacket(GunActionPacket.Action.Draw), player)
        // The drawn stack is a different object from the main-hand item but holds the same gun.
        assertNotSame(local.mainHandItem, client.drawn())
        assertEquals(ResourceLocation("tacz:rifle"), gunItem.getGunId(client.drawn()))
        NetworkSender.sendToPlayer(GunActionPacket(GunActionPacket.Action.Draw), player)
        // A second Draw finds nothing saved and draws an empty stack, so the saved stack is
        // replayed only once.
        assertTrue(client.drawn().isEmpty)
    }

    @Test
    fun `blocked actions release their keys each client tick until their ticks run out, aim and sprint stop at once`() {
        val keys = Minecraft.m_91087_().options
        TestGame.run("sprint on")
        TestGame.ticks(1)
        client.aim(true)
        // Aim, walk and sprint are blocked for 3 ticks and fire for 1.
        for ((action, ticks) in listOf(ActionSet.Action.Aim to 3, ActionSet.Action.Walk to 3, ActionSet.Action.Fire to 1, ActionSet.Action.Sprint to 3)) {
            NetworkSender.sendToPlayer(ActionSet(action, ticks), player)
        }
        // Aim and sprint stop as soon as the packets arrive, before any tick.
        assertEquals(listOf(false, false), listOf(client.isAim, local.m_20142_()))
        // The keys are pressed again every tick. Aim and forward stay released through tick 3 and
        // attack through tick 1, and a released attack also leaves no queued click.
        for (tick in 1..5) {
            client.aim(true)
            listOf(keys.keyUp, keys.keyAttack).forEach { it.click() }
            TestGame.ticks(1)
            assertEquals(tick > 3, client.isAim, "tick $tick")
            assertEquals(tick > 3, keys.keyUp.isDown, "tick $tick")
            assertEquals(tick > 1, keys.keyAttack.isDown, "tick $tick")
            assertEquals(tick > 1, keys.keyAttack.consumeClick(), "tick $tick")
        }
        client.aim(false)
        // Releases the keys and drains their queued clicks so no press carries into another test.
        listOf(keys.keyUp, keys.keyAttack).forEach { it.setDown(false); while (it.consumeClick()) {} }
    }
}
