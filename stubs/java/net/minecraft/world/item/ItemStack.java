// Stand-in for the game's ItemStack: an item, a count and the damage taken.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count, damage;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return item; }

    public int getCount() { return count; }

    public boolean isEmpty() { return item == null || count <= 0; }

    public boolean is(Item other) { return !isEmpty() && item == other; }

    public boolean is(TagKey<Item> tag) { return item != null && tag.equals(item.tag); }

    public void grow(int n) { count += n; }

    public void shrink(int n) { count -= n; }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        return copy;
    }

    public boolean isDamageableItem() { return item != null && item.maxDamage > 0; }

    public int getMaxDamage() { return item.maxDamage; }

    public int getDamageValue() { return damage; }

    public void setDamageValue(int damage) { this.damage = damage; }

    /** Wears a tool; it breaks when its damage reaches its maximum. */
    public void hurt(int n) {
        if (!isDamageableItem()) return;
        damage += n;
        if (damage >= item.maxDamage) count = 0;
    }

    /** A hoe tills and a shovel flattens ground with air above, an axe strips a log; each wears by one. */
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.player().level();
        BlockPos pos = context.hit().getBlockPos();
        Block to = isEmpty() ? null : item.converts.get(level.getBlockState(pos).getBlock());
        if (to == null || (!is(ItemTags.AXES) && !level.getBlockState(pos.above()).isAir())) return InteractionResult.PASS;
        level.setBlockAndUpdate(pos, to.defaultBlockState());
        hurt(1);
        return InteractionResult.SUCCESS;
    }
}
