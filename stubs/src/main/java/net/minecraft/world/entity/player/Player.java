// Stand-in for Minecraft's Player: a living entity with an inventory, menus and food.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    /**
     * Eye height comes out as 1.8 × 0.85 = 1.53 here, not the 1.62 a standing player has in
     * Minecraft.
     */
    public static final EntityType<Player> TYPE = new EntityType<>((type, level) -> new Player(level, "player"), 0.6f, 1.8f);
    private final String name;
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private boolean creative;
    public final InventoryMenu f_36095_ = new InventoryMenu();
    public AbstractContainerMenu f_36096_ = f_36095_;

    public Player(Level level, String name) {
        super(TYPE, level);
        this.name = name;
    }

    public Inventory m_150109_() { return inventory; }
    public Inventory getInventory() { return inventory; }
    public FoodData m_36324_() { return foodData; }
    public boolean m_7500_() { return creative; }
    public void setCreative(boolean creative) { this.creative = creative; }

    @Override public ItemStack m_21205_() { return inventory.getSelected(); }
    @Override public void setMainHandItem(ItemStack stack) { inventory.setItem(inventory.selected, stack); }
    @Override public Component m_7755_() { return Component.m_237113_(name); }
    @Override public String m_6302_() { return name; }
}
