// Stand-in for the game's Item: a block's item, or a tool with its durability, kind and the blocks it turns
// into others.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class Item {
    final int maxDamage;
    final TagKey<Item> tag;
    final Map<Block, Block> converts;

    public Item() { this(0, null, Map.of()); }

    public Item(int maxDamage, TagKey<Item> tag, Map<Block, Block> converts) {
        this.maxDamage = maxDamage;
        this.tag = tag;
        this.converts = converts;
    }
}
