// Stand-in for the game's Blocks: those the mod names and those its tests build worlds of,
// registered with their ids and tags.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;

public final class Blocks {
    public static final TagKey<Block> ORES = TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("c", "ores"));

    public static final Block AIR = reg("air", new Block(false, false, 0));
    public static final Block STONE = reg("stone", new Block(true, true, 0), BlockTags.BASE_STONE_OVERWORLD);
    public static final Block DEEPSLATE = reg("deepslate", new Block(true, true, 0), BlockTags.BASE_STONE_OVERWORLD);
    public static final Block GRANITE = reg("granite", new Block(true, true, 0), BlockTags.BASE_STONE_OVERWORLD);
    public static final Block IRON_ORE = reg("iron_ore", new Block(true, true, 0), ORES);
    public static final Block DEEPSLATE_IRON_ORE = reg("deepslate_iron_ore", new Block(true, true, 0), ORES);
    public static final Block COAL_ORE = reg("coal_ore", new Block(true, true, 0), ORES);
    public static final Block DIRT = reg("dirt", new Block(false, true, 0), BlockTags.SUBSTRATE_OVERWORLD);
    public static final Block GRASS_BLOCK = reg("grass_block", new Block(false, true, 0), BlockTags.SUBSTRATE_OVERWORLD);
    public static final Block FARMLAND = reg("farmland", new Block(false, false, 0));
    public static final Block DIRT_PATH = reg("dirt_path", new Block(false, false, 0));
    public static final Block GRAVEL = reg("gravel", new FallingBlock(false));
    public static final Block SAND = reg("sand", new FallingBlock(false), BlockTags.SAND);
    public static final Block ANVIL = reg("anvil", new FallingBlock(true), BlockTags.ANVIL);
    public static final Block DRAGON_EGG = reg("dragon_egg", new FallingBlock(false));
    public static final Block WHITE_CONCRETE = reg("white_concrete", new Block(true, true, 0));
    public static final Block RED_CONCRETE = reg("red_concrete", new Block(true, true, 0));
    public static final Block WHITE_CONCRETE_POWDER = reg("white_concrete_powder", new FallingBlock(false));
    public static final Block RED_CONCRETE_POWDER = reg("red_concrete_powder", new FallingBlock(false));
    public static final Block OAK_LOG = reg("oak_log", new Block(false, true, 0), BlockTags.LOGS);
    public static final Block STRIPPED_OAK_LOG = reg("stripped_oak_log", new Block(false, true, 0), BlockTags.LOGS);
    public static final Block OAK_LEAVES = reg("oak_leaves", new LeavesBlock(), BlockTags.LEAVES);
    public static final Block OAK_SAPLING = reg("oak_sapling",
            new Block(false, false, 0).soil(s -> s.is(BlockTags.SUBSTRATE_OVERWORLD)));
    /**
     * Survives on farmland alone here, while the game's crop also needs light 8 or open sky.
     */
    public static final Block WHEAT = reg("wheat", new CropBlock().soil(s -> s.is(Blocks.FARMLAND)));
    /**
     * Water gets its own item here, while the game's asItem gives Items.AIR for it.
     */
    public static final Block WATER = reg("water", new Block(false, false, 0).fluid(FluidTags.WATER));
    public static final Block LAVA = reg("lava", new Block(false, false, 15).fluid(FluidTags.LAVA));
    /**
     * Stands on any block marked solid here, while the game checks whether the top face can hold
     * its centre, so fences and walls also carry torches.
     */
    public static final Block TORCH = reg("torch", new Block(false, false, 14).soil(s -> s.getBlock().solid));
    public static final Block NETHER_WART_BLOCK = reg("nether_wart_block", new Block(false, true, 0), BlockTags.WART_BLOCKS);
    public static final Block WARPED_WART_BLOCK = reg("warped_wart_block", new Block(false, true, 0), BlockTags.WART_BLOCKS);
    public static final Block SHROOMLIGHT = reg("shroomlight", new Block(false, true, 15));

    @SafeVarargs
    private static Block reg(String name, Block block, TagKey<Block>... tags) {
        for (TagKey<Block> tag : tags) block.tags.add(tag);
        return BuiltInRegistries.BLOCK.register(Identifier.fromNamespaceAndPath("minecraft", name), block);
    }
}
