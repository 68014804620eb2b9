package group.taczexpands.dist

import java.io.File
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LivingEntity
import net.minecraft.core.RegistryAccess
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraftforge.fml.loading.FMLPaths
import standin.StandInGame

/**
 * The one stand-in game every test shares, started as a player starts it: the mod loads, the
 * world's packs load, one player joins.
 */
object TestGame {
    val game: StandInGame by lazy {
        FMLPaths.GAMEDIR.get().toFile().deleteRecursively()
        StandInGame("Tester")
    }

    val player: ServerPlayer get() = game.player

    /** The mod's config folder, found by listing, as its name is a hidden string. */
    val configFolder: File get() = FMLPaths.CONFIGDIR.get().toFile().listFiles()!!.single { it.isDirectory }

    fun run(vararg lines: String) = lines.forEach { game.runLine(it) }

    fun ticks(n: Int) = game.ticks(n)

    /**
     * Replaces the skill files with these and reloads them, as a restart with them in the config
     * folder would (the first start could not write the example skill, whose ids are hidden).
     */
    fun skills(vararg yaml: String) {
        game
        ModCore._configPath = configFolder
        val actions = ModCore.actionsDir!!
        actions.deleteRecursively()
        actions.mkdirs()
        yaml.forEachIndexed { i, text -> File(actions, "skill$i.yml").writeText(text.trimIndent()) }
        GunEventBus.prepare()
    }

    /** A fresh mob of that type in front of the player. */
    fun spawn(type: String, x: Double, y: Double, z: Double): LivingEntity {
        val entityType = RegistryAccess.BUILTIN.m_175515_(Registries.f_256939_).m_7745_(ResourceLocation(type)) as EntityType<*>
        val mob = entityType.create(player.m_9236_()) as LivingEntity
        mob.m_6034_(x, y, z)
        player.m_9236_().addFreshEntity(mob)
        return mob
    }
}
