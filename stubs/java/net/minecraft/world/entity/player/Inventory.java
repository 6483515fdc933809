// Stand-in for the game's Inventory: 36 slots, the selected hotbar slot holds the main hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[36];
    public int selected;

    public Inventory() { Arrays.fill(items, ItemStack.EMPTY); }

    /**
     * Gives 36 here, while the game also counts armour and offhand slots.
     */
    public int getContainerSize() { return items.length; }

    public ItemStack getItem(int slot) { return items[slot]; }

    /** Merges into stacks of the same item, then fills empty slots; shrinks the stack by what fit. */
    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        for (int i = 0; i < items.length && !stack.isEmpty() && !stack.isDamageableItem(); i++) {
            if (!items[i].is(stack.getItem())) continue;
            // Caps every stack at 64, ignoring the item's own maximum stack size, which the game
            // respects.
            int moved = Math.min(stack.getCount(), 64 - items[i].getCount());
            items[i].grow(moved);
            stack.shrink(moved);
        }
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            if (!items[i].isEmpty()) continue;
            int moved = Math.min(stack.getCount(), 64);
            items[i] = stack.copy();
            items[i].shrink(stack.getCount() - moved);
            stack.shrink(moved);
        }
        return stack.getCount() < before;
    }

    public int findSlotMatchingItem(ItemStack stack) {
        for (int i = 0; i < items.length; i++) if (items[i].is(stack.getItem())) return i;
        return -1;
    }

    public void removeItem(int slot, int count) { items[slot].shrink(count); }

    public int countItem(Item item) {
        return Arrays.stream(items).filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }
}
