/*
 * Checks skill conditions, both by firing skills built from a YAML template and by calling matches
 * directly on a player context. Each template skill sets the score of parameter i to 1, so the
 * scores show which skills fired. conditionExpression combines the conditions by position as C1,
 * C2 and so on. cleanUp resets skills, the first four scores, other entities, the main hand and
 * the view, since later shots rely on the player looking straight ahead.
 */
package group.taczexpands.dist

import kotlinx.serialization.PolymorphicSerializer
import net.minecraft.core.RegistryAccess
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.effect.MobEffectInstance
import net.minecraft.world.entity.Entity
import net.minecraft.world.item.ItemStack
import net.minecraftforge.server.ServerLifecycleHooks
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ConditionsTest {
    private val player get() = TestGame.player
    private val ctx get() = PlayerContext(player)
    private val params = StringTables.getParameters()
    private val scoreboard get() = ServerLifecycleHooks.getCurrentServer().m_129896_()

    /** Each listed parameter name reaches Modify's scoreboard branch on the stand-in (its branch names use other salts). */
    private fun score(i: Int) = scoreboard.m_83471_(player.m_6302_(), scoreboard.m_83469_("tacz_" + params[i]))

    /**
     * Current scores of the first n parameters, in order.
     */
    private fun scores(n: Int) = (0 until n).map { score(it).m_83400_() }

    /**
     * The flags line is only written when an expression is given, so otherwise the default flags
     * apply.
     */
    private fun skill(i: Int, trigger: String, conditions: String, expression: String? = null) = """
        trigger: $trigger
        guns: ["tacz:rifle"]
        ${if (expression == null) "" else "flags: {conditionExpression: \"$expression\"}"}
        conditions: $conditions
        actions: [!<Modify> {params: [{name: "${params[i]}", expression: "1"}]}]
    """

    @AfterEach
    fun cleanUp() {
        TestGame.skills()
        (0 until 4).forEach { score(it).m_83402_(0) }
        player.m_9236_().getAllEntities().filter { it !== player }.forEach(Entity::discard)
        player.setMainHandItem(ItemStack.f_41583_)
        TestGame.run("look 0 0")
    }

    @Test
    fun `a skill fires on a shot only while its conditions hold`() {
        // Skill 0's ten conditions all hold on the first shot, skill 1 needs the desert and fails,
        // and skill 2 consumes the two apples. On the second shot the apples are gone, so HasItem
        // fails skill 0 and ConsumeItem fails skill 2, giving [0, 0, 0].
        TestGame.skills(
            skill(0, "ON_SHOOT", """[!<SelfStandsOn> {blocks: ["minecraft:grass_block"]}, !<Biome> {biomes: ["minecraft:plains"]},
                !<Time> {range: "0.."}, !<AmmoType> {types: ["tacz:rifle_ammo"]}, !<BracedFlag> {yes: false},
                !<HasItem> {items: [{item: "minecraft:apple", count: 2}]}, !<SignalState> {signal: "none", range: "-1"},
                !<TargetIsPlayer> {isPlayer: false}, !<CustomFilter> {script: ["2 > 1", "1 == 1"]}, !<Variables> {variables: [{expression: "1 < 2"}]}]"""),
            skill(1, "ON_SHOOT", """[!<Biome> {biomes: ["minecraft:desert"]}]"""),
            skill(2, "ON_SHOOT", """[!<ConsumeItem> {items: [{item: "minecraft:apple", count: 2}]}]"""))
        TestGame.run("give 5 minecraft:apple 2", "hold gun tacz:rifle", "shoot")
        assertEquals(listOf(1, 0, 1), scores(3))
        assertTrue(player.inventory.getItem(5).isEmpty)
        (0 until 3).forEach { score(it).m_83402_(0) }
        TestGame.run("shoot")
        assertEquals(listOf(0, 0, 0), scores(3))
    }

    @Test
    fun `hit conditions read the target, the bullet, the hurt event and the block, combined as C1 C2`() {
        // BaseDamage's and TickAge's own names are used, so the variables read those values.
        val base = BaseDamage().name
        val hit = """[!<TargetIsEntities> {entities: ["minecraft:zombie"]}, !<Variables> {variables: [{name: "$base", range: "6"}, {name: "${TickAge().name}", range: "0..3"}]},
            !<BulletFlyingTime> {range: "0..3"}, !<Variables> {variables: [{name: "$base", range: "..5"}]}]"""
        // C1 is the zombie target, C2 base damage 6 with tick age 0 to 3, C3 flight time 0 to 3,
        // and C4 base damage up to 5. The rifle's base damage of 6 makes C4 false, so skill 0
        // fires and skill 1 does not.
        TestGame.skills(
            skill(0, "ON_HIT_ENTITY", hit, "C1 && C2 && C3 && !C4"),
            skill(1, "ON_HIT_ENTITY", hit, "C1 && C4"),
            skill(2, "ON_HIT_BLOCK", """[!<HitBlockType> {blocks: ["minecraft:grass_block"]}]"""),
            skill(3, "ON_HIT_BLOCK", """[!<HitBlockType> {blocks: ["minecraft:stone"]}]"""))
        val zombie = TestGame.spawn("minecraft:zombie", 0.5, 64.0, 4.0)
        TestGame.run("hold gun tacz:rifle", "shoot")
        TestGame.ticks(1)
        assertTrue(zombie.m_21223_() < 20f)
        assertEquals(listOf(1, 0, 0, 0), scores(4))
        zombie.discard()
        // With the zombie gone, looking straight down sends the bullet into the grass, so only the
        // grass_block skill fires.
        TestGame.run("look 0 90", "shoot")
        TestGame.ticks(1)
        assertEquals(listOf(1, 0, 1, 0), scores(4))
    }

    @Test
    fun `variables compare a built-in value with an inclusive range and refuse what they cannot read`() {
        val health = HealthVariable().name
        player.m_21153_(15f)
        TestGame.run("aim on")
        try {
            // Health 15 with inclusive ranges: "15" and "..15" match, while "15.5.." does not.
            assertTrue(Variable(health, "15").matches(ctx, player))
            assertTrue(Variable(health, "..15").matches(ctx, player))
            assertFalse(Variable(health, "15.5..").matches(ctx, player))
            assertTrue(Variable(AimingVariable().name, "1").matches(ctx, player))
            // A variable without a range, or one with an unknown name, throws instead of returning
            // false.
            assertThrows(Exception::class.java) { Variable(health).matches(ctx, player) }
            assertThrows(Exception::class.java) { Variable("none", "0..").matches(ctx, player) }
            // Without a selector the group checks each variable against no entity
            assertThrows(NullPointerException::class.java) { VariableGroup(listOf(Variable(health, "0.."))).matches(ctx) }
        } finally {
            player.m_21153_(20f)
            TestGame.run("aim off")
        }
    }

    @Test
    fun `a scoreboard variable reads the player's score in its tacz objective`() {
        // Variable's own hidden prefix calls, reused: the one it tests for and the one it removes
        val name = StringPool.Cipher.decode("", longArrayOf(4530301560877536562L, 360334133844418037L)) + "kills"
        val objective = "tacz_" + name.removePrefix(StringPool.Cipher.decode("", longArrayOf(-5553694333856683519L, 7987280993274933475L)))
        // The score is set to 7 in the objective the variable reads; it is checked with a null
        // entity, which this variable accepts.
        scoreboard.m_83471_(player.m_6302_(), scoreboard.m_83469_(objective)).m_83402_(7)
        assertTrue(Variable(name, "7").matches(ctx, null))
        assertFalse(Variable(name, "8..").matches(ctx, null))
    }

    @Test
    fun `has item counts across slots, consume item takes the items only when all are there`() {
        TestGame.run("give 6 minecraft:apple 2", "give 7 minecraft:apple 1")
        val needs = listOf(ResourceEntry("minecraft:apple", 2), ResourceEntry("minecraft:arrow", 1), ResourceEntry("minecraft:apple", 1))
        val inventory = player.inventory
        try {
            // Slots 6 and 7 hold 2 + 1 apples, so a need of 3 counts across slots.
            assertTrue(HasItem(listOf(ResourceEntry("minecraft:apple", 3))).matches(ctx))
            assertFalse(HasItem(needs).matches(ctx))
            // The arrow is missing, so ConsumeItem fails and takes nothing; all 3 apples remain.
            assertFalse(ConsumeItem(needs).matches(ctx))
            assertEquals(3, inventory.getItem(6).m_41613_() + inventory.getItem(7).m_41613_())
            TestGame.run("give 8 minecraft:arrow 2")
            // Now the apple needs of 2 + 1 use up both apple slots and one of the two arrows,
            // leaving [0, 0, 1].
            assertTrue(ConsumeItem(needs).matches(ctx))
            assertEquals(listOf(0, 0, 1), (6..8).map { inventory.getItem(it).m_41613_() })
        } finally {
            (6..8).forEach { inventory.setItem(it, ItemStack.f_41583_) }
        }
    }

    @Test
    fun `effect, time and signal conditions read what is left of each`() {
        val level = player.m_9236_()
        val speed = RegistryAccess.BUILTIN.m_175515_(Registries.f_256929_).m_7745_(ResourceLocation("minecraft:speed"))!!
        val time = level.m_46468_()
        player.m_7292_(MobEffectInstance(speed, 100, 0, false, true, true))
        SignalRegistry.addSignal("probe13", 20)
        try {
            // After 5 ticks the speed effect has 95 ticks left, inside 50..100 but below 101, and
            // the signal has 20 - 5 = 15 left.
            TestGame.ticks(5)
            assertTrue(HasEffect(listOf(EffectData("minecraft:speed", "50..100"))).matches(ctx))
            assertFalse(HasEffect(listOf(EffectData("minecraft:speed", "101.."))).matches(ctx))
            assertFalse(HasEffect(listOf(EffectData("minecraft:glowing", "0.."))).matches(ctx))
            assertTrue(SignalState("probe13", "15").matches(ctx))
            assertFalse(SignalState("probe13", "16..").matches(ctx))
            // ElapsedTimeFilter reads the day time set here, so 1000 lies in 1000..1200 and not in
            // ..999.
            level.setDayTime(1000)
            assertTrue(ElapsedTimeFilter("1000..1200").matches(ctx))
            assertFalse(ElapsedTimeFilter("..999").matches(ctx))
        } finally {
            player.m_21195_(speed)
            level.setDayTime(time)
        }
    }

    @Test
    fun `braced flag and stands-on read the blocks at the player's feet`() {
        val level = player.m_9236_()
        val blocks = RegistryAccess.BUILTIN.m_175515_(Registries.f_256747_)
        // The block one step in front of the player's feet, in the direction faced, is what
        // BracedFlag looks for.
        val front = player.m_20183_().m_121945_(player.m_6350_())
        level.setBlock(front, blocks.m_7745_(ResourceLocation("minecraft:stone"))!!.defaultBlockState())
        try {
            assertTrue(BracedFlag().matches(ctx))
            // The player stands on grass, so a list holding grass_block matches and stone alone
            // does not.
            assertTrue(SelfStandsOnCondition(listOf("minecraft:stone", "minecraft:grass_block")).matches(ctx))
            assertFalse(SelfStandsOnCondition(listOf("minecraft:stone")).matches(ctx))
        } finally {
            level.setBlock(front, blocks.m_7745_(ResourceLocation("minecraft:air"))!!.defaultBlockState())
        }
        assertFalse(BracedFlag().matches(ctx))
    }

    @Test
    fun `conditions refuse contexts without what they read, and unknown ids when loaded`() {
        // Target and flight-time conditions throw on a plain player context, while HitBlockType
        // returns false.
        assertThrows(Exception::class.java) { TargetIsEntities(listOf("minecraft:zombie")).matches(ctx) }
        assertThrows(Exception::class.java) { FlyingTimeFilter("0..").matches(ctx) }
        assertFalse(HitBlockType(listOf("minecraft:grass_block")).matches(ctx))
        // Every entry names an id or range that cannot be read, so decoding it through the
        // ItemFilter serializer throws at load.
        listOf(
            """!<Biome> {biomes: ["minecraft:nether"]}""", """!<SelfStandsOn> {blocks: ["minecraft:gold"]}""",
            """!<HitBlockType> {blocks: ["minecraft:gold"]}""", """!<TargetIsEntities> {entities: ["minecraft:cow"]}""",
            """!<HasItem> {items: [{item: "minecraft:gold", count: 1}]}""", """!<HasEffect> {effects: [{effect: "minecraft:luck", timeRange: "0.."}]}""",
            """!<Weather> {weathers: ["snow"]}""", """!<Time> {range: "soon"}"""
        ).forEach { text ->
            assertThrows(Exception::class.java, { getYaml().decodeFromString(PolymorphicSerializer(ItemFilter::class), text) }, text)
        }
    }
}
