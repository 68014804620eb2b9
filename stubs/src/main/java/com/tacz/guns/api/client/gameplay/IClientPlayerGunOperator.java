// Stand-in for the gun mod's IClientPlayerGunOperator: the local player's gun actions, one operator per player.
package com.tacz.guns.api.client.gameplay;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

public interface IClientPlayerGunOperator {
    /**
     * Returns a separate operator kept per player in a weak map, unlike the gun mod, where the
     * local player itself is the operator.
     */
    static IClientPlayerGunOperator fromLocalPlayer(LocalPlayer player) { return Operator.of(player); }

    void aim(boolean isAim);
    boolean isAim();
    void reload();
    void shoot();
    void inspect();
    void draw(ItemStack lastItem);

    /** The requests the local player made; the gun mod's client would act on them. */
    final class Operator implements IClientPlayerGunOperator {
        private static final Map<LocalPlayer, Operator> OPERATORS = new WeakHashMap<>();

        private boolean aiming;
        private int reloads;
        private int shots;
        private int inspects;
        private ItemStack drawn = ItemStack.f_41583_;

        static Operator of(LocalPlayer player) { return OPERATORS.computeIfAbsent(player, p -> new Operator()); }

        @Override public void aim(boolean isAim) { aiming = isAim; }
        @Override public boolean isAim() { return aiming; }
        @Override public void reload() { reloads++; }
        @Override public void shoot() { shots++; }
        @Override public void inspect() { inspects++; }
        @Override public void draw(ItemStack lastItem) { drawn = lastItem; }

        public int reloads() { return reloads; }
        public int shots() { return shots; }
        public int inspects() { return inspects; }
        public ItemStack drawn() { return drawn; }
    }
}
