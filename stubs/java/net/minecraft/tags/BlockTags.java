// Stand-in for the game's BlockTags; Blocks puts the stand-in blocks in them.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> BASE_STONE_OVERWORLD = create("base_stone_overworld");
    public static final TagKey<Block> BASE_STONE_NETHER = create("base_stone_nether");
    public static final TagKey<Block> SUBSTRATE_OVERWORLD = create("substrate_overworld");
    public static final TagKey<Block> SAND = create("sand");
    public static final TagKey<Block> TERRACOTTA = create("terracotta");
    public static final TagKey<Block> ICE = create("ice");
    public static final TagKey<Block> WOOL = create("wool");
    public static final TagKey<Block> LEAVES = create("leaves");
    public static final TagKey<Block> NYLIUM = create("nylium");
    public static final TagKey<Block> WART_BLOCKS = create("wart_blocks");
    public static final TagKey<Block> PLANKS = create("planks");
    public static final TagKey<Block> CORAL_BLOCKS = create("coral_blocks");
    public static final TagKey<Block> SNOW = create("snow");
    public static final TagKey<Block> SMALL_FLOWERS = create("small_flowers");
    public static final TagKey<Block> LOGS = create("logs");
    public static final TagKey<Block> ANVIL = create("anvil");

    /**
     * Each call makes a new key, equal to others of the same ids by record equality, whereas the
     * game's TagKey.create hands back one shared instance.
     */
    static TagKey<Block> create(String name) {
        return TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("minecraft", name));
    }
}
