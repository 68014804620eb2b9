/*
 * Checks selector names and selector parameters. Loading two skill files shows that an upper-cased
 * listed name is kept as written and that an unlisted name drops its file. Constructing that name
 * directly throws. Parameters are resolved against a player context, with "$1" taken from the
 * selector's args.
 */
package group.taczexpands.dist

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class SelectorTest {
    /**
     * The tests index this list at 0, 1 and 3, so it must hold at least four names.
     */
    private val listed = StringTables.getSelectors()

    @Test
    fun `a skill loads only with a selector name the mod lists, in any case`() {
        fun skill(selector: String) = """
            trigger: ON_SHOOT
            guns: ["tacz:rifle"]
            actions: [!<CancelAction> {action: Fire, duration: 5, selector: {name: "$selector", params: {n: "2"}}}]
        """
        TestGame.skills(skill(listed[3].uppercase()), skill("nearest"))
        try {
            // single() passes only if exactly one ON_SHOOT handler exists, which means the
            // "nearest" file was dropped.
            val loaded = GunEventBus.handlersByType()[GunEventType.ON_SHOOT]!!.single()
            assertEquals(listed[3].uppercase(), (loaded.config.actions.single() as CancelAction).selector!!.name)
        } finally {
            // This clears the skills even when an assertion fails, so later tests start with none.
            TestGame.skills()
        }
        assertThrows(Exception::class.java) { Selector("nearest") }
    }

    @Test
    fun `selector parameters are filled from the selector's args`() {
        val ctx = PlayerContext(TestGame.player)
        // "\$1" refers to the first arg, and "2 * 4" evaluates to "8". The literal "all" comes
        // back unchanged.
        val selector = Selector(listed[0], source = Selector(listed[1]), parameters = mapOf("n" to "\$1", "scope" to "all"), args = listOf("2 * 4"))
        assertEquals("8", selector.resolveParameter(ctx, "n"))
        assertEquals("all", selector.resolveParameter(ctx, "scope"))
        // An unknown key gives null rather than an error.
        assertNull(selector.resolveParameter(ctx, "missing"))
    }
}
