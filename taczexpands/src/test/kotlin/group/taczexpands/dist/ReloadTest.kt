/*
 * Checks how packs in the world's datapacks folder reach the mod across reloads: gun-to-skills
 * binding files, data files gathered into DataRegistry, and the zip pack resources. Files are
 * written straight to disk, then reload runs game.reload and one tick. shootSummons shows whether
 * a skill fired by looking for a pig summoned at a chosen x. The file names the loaders expect are
 * read by reflection from private fields instead of being written out here. cleanUp deletes the
 * whole datapacks folder and reloads, so every test starts with no packs.
 */
package group.taczexpands.dist

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.PackType
import net.minecraft.server.packs.repository.Pack
import net.minecraft.world.entity.Mob
import net.minecraftforge.fml.loading.FMLPaths
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ReloadTest {
    private val game = TestGame.game
    private val hand = TestGame.player.m_21205_()
    private val packs = FMLPaths.GAMEDIR.get().resolve("world/datapacks").toFile()

    /** A private member's value, read from the very call site that hides the name. */
    private fun hidden(owner: Any, field: String) =
        owner.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(owner)

    /**
     * Creates the parent folders first, then writes the text, replacing any earlier file.
     */
    private fun file(path: String, text: String) = File(packs, path).apply { parentFile.mkdirs(); writeText(text) }

    /**
     * YAML for one Summon action that places a pig at x, 64, 20; it is appended after "actions:"
     * in a skill.
     */
    private fun summon(x: Int) = "\n  - !<Summon>\n    type: minecraft:pig\n    x: \"$x\"\n    y: \"64\"\n    z: \"20\""

    /** Shoots the gun and tells whether a skill summoned a pig at that x. */
    private fun shootSummons(gun: String, x: Int): Boolean {
        // Mobs are cleared first so that only a pig from this shot can match; exact equality works
        // because the summon x is a whole number.
        discardAllButPlayer()
        TestGame.run("hold gun $gun", "shoot")
        return TestGame.player.m_9236_().getAllEntities().any { it is Mob && it.m_20185_() == x.toDouble() }
    }

    private fun reload() {
        game.reload()
        TestGame.ticks(1)
    }

    @AfterEach
    fun cleanUp() {
        packs.deleteRecursively()
        reload()
        TestGame.player.setMainHandItem(hand)
        discardAllButPlayer()
        TestGame.skills()
    }

    @Test
    fun `a pack's gun-to-skills list binds a skill by name from the next reload on`() {
        val name = hidden(SkillDataLoader, "PACK_SKILLS_NAME") as String
        // The skill has a name but lists no guns, so only a pack's list can bind it to the rifle.
        TestGame.skills("trigger: ON_SHOOT\nnameText: packSkill\nactions:" + summon(20))
        assertFalse(shootSummons("tacz:rifle", 20))
        file("a/data/tx/$name", """{"tacz:rifle": ["packSkill", "other"]}""")
        file("b/data/ty/$name", """{"tacz:rifle": ["other", "packSkill"], "tacz:pistol": ["third"]}""")
        // Two packs list the rifle in different orders, and a third file holds broken JSON.
        file("b/data/tz/$name", """{"tacz:rifle": [""")
        reload()
        // The rifle's entries come out as packSkill then other, the order of the a pack's list,
        // and the broken file does not stop loading.
        assertEquals(listOf("packSkill", "other"), SkillDataLoader.getEntriesFor(ResourceLocation("tacz:rifle")))
        assertTrue(shootSummons("tacz:rifle", 20))
        // The pistol lists only "third", and no skill has that name.
        assertFalse(shootSummons("tacz:pistol", 20))
        File(packs, "a").deleteRecursively()
        File(packs, "b/data/ty").deleteRecursively()
        // With both rifle lists removed, the rifle has no entries and the skill no longer fires.
        reload()
        assertEquals(listOf<String>(), SkillDataLoader.getEntriesFor(ResourceLocation("tacz:rifle")))
        assertFalse(shootSummons("tacz:rifle", 20))
    }

    @Test
    fun `a pack's data files reach the registry and their skills load from the reload on`() {
        @Suppress("UNCHECKED_CAST") val strings = hidden(DataFileLoader, "strings") as Array<String>
        val skill = "trigger: ON_SHOOT\nguns: [\"tacz:rifle\"]\nactions:" + summon(-20)
        file("c/data/tx/${strings[3]}/s/one${strings[11]}", skill)
        file("c/data/tx/${strings[3]}/two.yml", "trigger: ON_SHOOT\nguns: [\"tacz:rifle\"]\nactions:" + summon(-10))
        // Only the file at the first path reaches DataRegistry and runs; the second file is
        // neither registered nor run.
        reload()
        assertEquals(setOf(skill), DataRegistry.skills)
        assertTrue(shootSummons("tacz:rifle", -20))
        assertFalse(shootSummons("tacz:rifle", -10))
        File(packs, "c").deleteRecursively()
        // Removing the pack empties the registry on the next reload.
        reload()
        assertEquals(setOf<String>(), DataRegistry.skills)
        assertFalse(shootSummons("tacz:rifle", -20))
    }

    /**
     * Builds a zip in memory where each entry's content is its own name, so reads can be checked
     * against the path.
     */
    private fun zip(vararg entries: String) = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { zip -> entries.forEach { zip.putNextEntry(ZipEntry(it)); zip.write(it.toByteArray()); zip.closeEntry() } }
    }.toByteArray()

    @Test
    fun `the game-dir pack source offers nothing, as the native decoder refuses every pack`() {
        // The source is registered with the game's pack finders, yet it offers no pack.
        assertTrue(GameDirPackSource in game.packFinders.sources)
        val offered = mutableListOf<Pack>()
        GameDirPackSource.m_7686_ { offered.add(it) }
        assertEquals(listOf<Pack>(), offered)
        val bytes = zip("pack.mcmeta", "data/tx/skills/a.json")
        assertNull(DataLoader.INSTANCE.eC(bytes))
        // Resources built on that null result list no namespaces, no files and no root file.
        val refused = ZipPackResources("refused", DataLoader.INSTANCE.eC(bytes), false)
        assertEquals(setOf<String>(), refused.m_5698_(PackType.SERVER_DATA))
        val listed = mutableListOf<ResourceLocation>()
        refused.m_8031_(PackType.SERVER_DATA, "tx", "skills") { id, _ -> listed.add(id) }
        assertEquals(listOf<ResourceLocation>(), listed)
        assertNull(refused.m_8017_("pack.mcmeta"))
    }

    @Test
    fun `a zip pack lists lowercase namespaces and the files under a whole folder`() {
        val pack = ZipPackResources("p", zip("pack.mcmeta", "data/tx/skills/a.json", "data/tx/skillsx/b.json", "data/Up/skills/c.json", "assets/ta/x.json"), false)
        // Only lowercase namespaces under data count, so "Up" and the assets folder are left out.
        assertEquals(setOf("tx"), pack.m_5698_(PackType.SERVER_DATA))
        val found = mutableMapOf<String, String>()
        pack.m_8031_(PackType.SERVER_DATA, "tx", "skills") { id, open -> found[id.toString()] = open.get().readAllBytes().decodeToString() }
        // The listing matches the folder exactly: skillsx/b.json is left out even though its
        // folder name starts with "skills".
        assertEquals(mapOf("tx:skills/a.json" to "data/tx/skills/a.json"), found)
        assertEquals("pack.mcmeta", pack.m_8017_("pack.mcmeta")!!.get().readAllBytes().decodeToString())
    }
}
