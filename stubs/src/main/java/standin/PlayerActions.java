// Part of the stand-in game: console lines that act for the joined player as the game client and
// the gun mod would, each changing the stand-in's state or posting the event the host posts.
package standin;

import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Actions set the server player's state directly, with no client input or network packets, whereas
 * in the game the client's input reaches the server over the network.
 */
final class PlayerActions {
    static final String HELP = "hold <what> | offhand <what> | give <slot> <what> (what: <itemId> [count] | gun <gunId> | ammo <ammoId> [count])"
        + " | select <slot> | key <name> | shoot | reload | aim on|off | firemode | melee | crouch on|off | sprint on|off | jump | move <dx> <dy> <dz> | look <yaw> <pitch>"
        + " | spawn <type> <x> <y> <z> | mobs | hit <mob> <damage> | kill <mob> | mobshoot <mob> <gunId> | status | wait <ticks> | rejoin | quit";
    private static final int MAIN_HAND = -1, OFF_HAND = -2;

    private final StandInGame game;
    private final ServerPlayer player;
    private int jumpTicks;

    PlayerActions(StandInGame game) {
        this.game = game;
        this.player = game.player;
    }

    void tick() {
        if (jumpTicks > 0 && --jumpTicks == 0) player.setJumping(false);
        GunModSide.tick(player);
    }

    /** Runs the line if it is a player action; false if it is not one. */
    boolean run(String line) {
        String[] a = line.split("\\s+");
        try {
            switch (a[0]) {
                case "hold" -> hold(a, 1, MAIN_HAND);
                case "offhand" -> hold(a, 1, OFF_HAND);
                case "give" -> hold(a, 2, Integer.parseInt(a[1]));
                case "select" -> { player.getInventory().selected = Integer.parseInt(a[1]); say("selects slot " + a[1]); }
                case "key" -> {
                    KeyMapping key = KeyMapping.get(a[1]);
                    if (key == null) throw new IllegalArgumentException("unknown key " + a[1]);
                    key.click();
                    say("presses " + a[1]);
                }
                case "shoot" -> say(GunModSide.shoot(player));
                case "reload" -> say(GunModSide.reload(player));
                case "aim" -> say(GunModSide.aim(player, on(a[1])));
                case "firemode" -> say(GunModSide.fireSelect(player));
                case "melee" -> say(GunModSide.melee(player));
                case "crouch" -> { player.setShiftKeyDown(on(a[1])); say(on(a[1]) ? "crouches" : "stands"); }
                case "sprint" -> { player.m_6858_(on(a[1])); say(on(a[1]) ? "sprints" : "stops sprinting"); }
                case "jump" -> { player.setJumping(true); jumpTicks = 2; say("jumps"); }
                case "move" -> {
                    player.m_6034_(player.m_20185_() + d(a[1]), player.m_20186_() + d(a[2]), player.m_20189_() + d(a[3]));
                    say("moves to " + player.m_20182_());
                }
                case "look" -> { player.m_146922_((float) d(a[1])); player.m_146926_((float) d(a[2])); say("looks " + a[1] + " " + a[2]); }
                case "spawn" -> {
                    EntityType<?> type = RegistryAccess.BUILTIN.m_175515_(Registries.f_256939_).m_7745_(new ResourceLocation(a[1]));
                    Entity e = type.create(player.m_9236_());
                    e.m_6034_(d(a[2]), d(a[3]), d(a[4]));
                    player.m_9236_().addFreshEntity(e);
                    say("spawned mob " + (mobs().size() - 1) + ": " + e);
                }
                case "mobs" -> {
                    List<LivingEntity> mobs = mobs();
                    for (int i = 0; i < mobs.size(); i++) System.out.println("  mob " + i + ": " + mobs.get(i) + " health " + mobs.get(i).m_21223_());
                }
                case "hit" -> { LivingEntity m = mob(a[1]); m.hurt(Float.parseFloat(a[2])); say("hits " + m + ", health " + m.m_21223_()); }
                case "kill" -> { LivingEntity m = mob(a[1]); m.hurt(Float.MAX_VALUE); say("kills " + m); }
                case "mobshoot" -> { LivingEntity m = mob(a[1]); System.out.println("  " + m + " " + GunModSide.shootAt(m, player, a[2])); }
                case "status" -> System.out.println("  " + player + " health " + player.m_21223_() + " food " + player.m_36324_().m_38702_()
                    + " main hand " + player.m_21205_() + " effects " + player.getActiveEffects() + GunModSide.status(player));
                case "wait" -> game.ticks(Integer.parseInt(a[1]));
                case "rejoin" -> { game.rejoin(); say("joins again"); }
                default -> { return false; }
            }
        } catch (RuntimeException e) {
            System.out.println("  cannot " + line + ": " + e);
        }
        return true;
    }

    /** Puts what the words from index i name into the slot, or into the main or off hand. */
    private void hold(String[] a, int i, int slot) {
        ItemStack stack = switch (a[i]) {
            case "gun" -> GunModSide.gun(a[i + 1]);
            case "ammo" -> GunModSide.ammo(a[i + 1], a.length > i + 2 ? Integer.parseInt(a[i + 2]) : 30);
            default -> new ItemStack(item(a[i]), a.length > i + 1 ? Integer.parseInt(a[i + 1]) : 1);
        };
        if (slot == MAIN_HAND) player.setMainHandItem(stack);
        else if (slot == OFF_HAND) player.setOffhandItem(stack);
        else player.getInventory().setItem(slot, stack);
        say("holds " + stack + (slot >= 0 ? " in slot " + slot : slot == OFF_HAND ? " in the off hand" : ""));
    }

    private static Item item(String id) {
        Item item = RegistryAccess.BUILTIN.m_175515_(Registries.f_256913_).m_7745_(new ResourceLocation(id));
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        return item;
    }

    /** The living entities in the player's level other than the player, oldest first. */
    private List<LivingEntity> mobs() {
        return player.m_9236_().getAllEntities().stream().filter(e -> e instanceof LivingEntity && e != player).map(e -> (LivingEntity) e).toList();
    }

    private LivingEntity mob(String index) { return mobs().get(Integer.parseInt(index)); }

    private static boolean on(String word) { return word.equals("on") || word.equals("true"); }

    private static double d(String s) { return Double.parseDouble(s); }

    private void say(String what) { System.out.println("  " + player.m_6302_() + " " + what); }
}
