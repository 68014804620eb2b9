package group.taczexpands.dist

import net.minecraft.world.entity.Entity
import net.minecraft.world.item.ItemStack

/** Skill files for the skill tests: each action summons a pig at x = its mark, read back by counting them. */
object SkillProbe {
    private val level get() = TestGame.player.m_9236_()

    const val HAS_APPLE = "conditions:\n- !<HasItem>\n  items:\n  - item: minecraft:apple\n    count: 1"

    fun summon(mark: Int, delay: Int = 0) =
        "- !<Summon>\n  type: minecraft:pig\n  x: \"$mark\"\n  y: \"64\"\n  z: \"-20\"\n  delay: $delay\n"

    /** A skill on that trigger, for the rifle unless bound otherwise: the extra lines (flags, conditions, ...), then one summon per mark. */
    fun skill(trigger: String, vararg marks: Int, extra: String = "", bind: String = "guns: [\"tacz:rifle\"]") =
        "trigger: $trigger\n$bind\n$extra\nactions:\n" + marks.joinToString("") { summon(it) }

    /** Fires ON_ACTION_1 as the client's key does. */
    fun action1() = PacketSender.sendPacket(GunActionMessage(GunActionMessage.Action.Action1))

    private fun summons() = level.getAllEntities().filter { e -> e.tags.any { it.startsWith("TACZOwner") } }

    fun summoned(mark: Int) = summons().count { it.m_20185_() == mark.toDouble() }

    fun clear() = summons().forEach(Entity::discard)

    /** Drops the skills and puts the player back as the game started it: still, empty-handed, at the start. */
    fun reset() {
        TestGame.skills()
        val player = TestGame.player
        TestGame.run("crouch off", "sprint off", "aim off", "select 0", "look 0 0")
        for (i in 0 until player.inventory.m_6643_()) player.inventory.setItem(i, ItemStack.f_41583_)
        player.setOffhandItem(ItemStack.f_41583_)
        player.m_6034_(0.5, 64.0, 0.5)
        player.m_21153_(20f)
        TestGame.ticks(3)
        clear()
    }
}
