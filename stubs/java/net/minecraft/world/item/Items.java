// Stand-in for the game's Items: block items and the iron tools.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item TORCH = Blocks.TORCH.asItem();
    public static final Item OAK_SAPLING = Blocks.OAK_SAPLING.asItem();
    public static final Item STICK = new Item();
    public static final Item IRON_PICKAXE = new Item(250, ItemTags.PICKAXES, Map.of());
    public static final Item IRON_AXE = new Item(250, ItemTags.AXES, Map.of(Blocks.OAK_LOG, Blocks.STRIPPED_OAK_LOG));
    /**
     * Only dirt and grass become paths here, while the game also flattens podzol, mycelium and
     * others.
     */
    public static final Item IRON_SHOVEL = new Item(250, ItemTags.SHOVELS,
            Map.of(Blocks.DIRT, Blocks.DIRT_PATH, Blocks.GRASS_BLOCK, Blocks.DIRT_PATH));
    public static final Item IRON_HOE = new Item(250, ItemTags.HOES,
            Map.of(Blocks.DIRT, Blocks.FARMLAND, Blocks.GRASS_BLOCK, Blocks.FARMLAND));
}
