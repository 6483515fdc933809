/*
 * Extends one player block break on the server into a multi-block cut. Clients send a Held payload
 * saying whether a shape key is down, which shape and which face, and setHeld stores it per player
 * in held. strike runs after each player break and reads that hold to choose a shaped seam, a
 * sneak-mined ore vein or tree felling. seam turns a shape and a fits test into target positions,
 * the caller breaks them one by one under the worn and guarded checks, and drop collection is
 * queued in later for flush at the end of the server tick. The busy set marks a player whose cut
 * is in progress, and right-click with a held shape reuses seam to apply a hoe, shovel or axe, or
 * to harvest crops through Sowback.
 */
package com.renretra.seamstrike;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renretra.seamstrike.port.Event;
import com.renretra.seamstrike.port.FabricLoader;
import com.renretra.seamstrike.port.ModInitializer;
import com.renretra.seamstrike.port.PayloadTypeRegistry;
import com.renretra.seamstrike.port.PlayerBlockBreakEvents;
import com.renretra.seamstrike.port.ServerPlayConnectionEvents;
import com.renretra.seamstrike.port.ServerPlayNetworking;
import com.renretra.seamstrike.port.ServerTickEvents;
import com.renretra.seamstrike.port.UseBlockCallback;
import com.renretra.sowback.Sowback;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Seamstrike: breaking one block carries the break along contiguous like kind, in the shape the
 * player holds, to the limit set in {@link Config}.
 */
public final class Seamstrike implements ModInitializer {

    /**
     * Namespace for the payload id and for the use-block phase id.
     */
    public static final String ID = "seamstrike";

    /**
     * Settings read from seamstrike.json in onInitialize; Gson keeps these field defaults for keys
     * the file leaves out, and the file is then rewritten so every key appears.
     */
    public static class Config {
        /**
         * Cap on blocks in one shaped or sneak cut, origin included; also the cap for field and
         * for a right-click seam.
         */
        public int maxBlocks = 64;
        /**
         * Floor on remaining uses, compared by worn against max damage minus current damage.
         */
        public int keepDurability = 1;
        /**
         * When false, gather returns at once and drops stay where they fell.
         */
        public boolean gatherDrops = true;
        /**
         * Puts gathered items into the inventory first; when false, items are only moved to the
         * player.
         */
        public boolean dropsToInventory = true;
        /**
         * Fells a whole tree when an axe breaks a log while no shape is held and the player isn't
         * sneaking.
         */
        public boolean treeFelling = true;
        /**
         * Caps the logs of one tree; leaves caps foliage at eight times this.
         */
        public int maxTreeLogs = 256;
        public boolean replant = true;
        public boolean oreInWalls = true;
        /**
         * Skips any block with lava on one of its six sides.
         */
        public boolean lavaGuard = true;
        /**
         * Skips blocks beside water, unless the origin itself already touched water.
         */
        public boolean waterGuard = true;
        /**
         * Clears sand, gravel and similar blocks stacked above a shaped cut.
         */
        public boolean clearFalling = true;
        public boolean tunnelTorches = true;
        /**
         * Lets sneaking on an ore start a shapeless vein cut without any shape key held.
         */
        public boolean sneakMinesOres = true;
    }

    /**
     * The c:ores block tag; sneak mining and the ore-in-walls pass both test against it.
     */
    private static final TagKey<Block> ORES = TagKey.create(Registries.BLOCK,
            Identifier.fromNamespaceAndPath("c", "ores"));

    /**
     * Replaced wholesale in onInitialize and read everywhere through static access.
     */
    public static Config config = new Config();

    /**
     * Checked once at class load; ripe and plant return false without it, so Sowback methods are
     * reached only when it is loaded.
     */
    private static final boolean SOWBACK = FabricLoader.getInstance().isModLoaded("sowback");
    /**
     * When this mod id is loaded, strike never calls fell.
     */
    private static final boolean FALLINGTREE = FabricLoader.getInstance().isModLoaded("fallingtree");

    /**
     * Families whose members join one run in a shaped cut although their kinds differ, for example
     * two different blocks both tagged as overworld base stone.
     */
    private static final List<TagKey<Block>> MERGED = List.of(
            BlockTags.BASE_STONE_OVERWORLD, BlockTags.BASE_STONE_NETHER,
            BlockTags.SUBSTRATE_OVERWORLD, BlockTags.SAND, BlockTags.TERRACOTTA, BlockTags.ICE,
            BlockTags.WOOL, BlockTags.LEAVES, BlockTags.NYLIUM, BlockTags.WART_BLOCKS,
            BlockTags.PLANKS, BlockTags.CORAL_BLOCKS, BlockTags.SNOW, BlockTags.SMALL_FLOWERS);

    /**
     * Shape and struck face per player while the shape key is down; removed on release and on
     * disconnect.
     */
    private static final Map<UUID, Hold> held = new HashMap<>();
    /**
     * Players whose cut or right-click is in progress; every add here is paired with a remove in a
     * finally block, so an exception cannot leave a player stuck.
     */
    private static final Set<UUID> busy = new HashSet<>();
    /**
     * Work deferred to the end of the tick; flush runs it and empties it.
     */
    private static final List<Runnable> later = new ArrayList<>();

    @Override
    public void onInitialize() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("seamstrike.json");
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        try {
            // An empty file parses to null, which the next line turns into defaults.
            if (Files.exists(file)) config = gson.fromJson(Files.readString(file), Config.class);
            if (config == null) config = new Config();
            // Writing back puts every field in the file, including ones that were absent.
            Files.writeString(file, gson.toJson(config));
        } catch (Exception e) {
            // Any read, parse or write failure leaves defaults for this session.
            System.err.println("[Seamstrike] Using default config, could not read "
                    + file + ": " + e);
            config = new Config();
        }

        // The payload type must be registered before a receiver for it can be used.
        PayloadTypeRegistry.serverboundPlay().register(Held.TYPE, Held.CODEC);
        // A shape index out of range is wrapped with floorMod: with nine shapes, 11 gives 2,
        // WALKING_TUNNEL, and -1 gives 8, CORRIDOR.
        ServerPlayNetworking.registerGlobalReceiver(Held.TYPE, (payload, context) ->
                setHeld(context.player(), payload.down(),
                        Shape.ALL[Math.floorMod(payload.shape(), Shape.ALL.length)],
                        Direction.from3DDataValue(payload.face())));
        // Runs the deferred gathers and plantings once per server tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> flush());
        // Drops the departing player's hold, so no stale hold outlives the connection.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                held.remove(handler.player.getUUID()));
        // Fires after the block is already gone, so strike treats the origin as broken and only
        // handles the rest.
        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> {
            if (player instanceof ServerPlayer p) strike(p, pos, state);
        });
        Identifier first = Identifier.fromNamespaceAndPath(ID, "first");
        // Orders this phase before the default phase, so use runs ahead of default listeners and
        // can claim the click by returning anything but PASS.
        UseBlockCallback.EVENT.addPhaseOrdering(first, Event.DEFAULT_PHASE);
        // Only main-hand clicks by server players are handled; every other case passes.
        UseBlockCallback.EVENT.register(first, (player, level, hand, hit) ->
                player instanceof ServerPlayer p && hand == InteractionHand.MAIN_HAND
                        ? use(p, hit) : InteractionResult.PASS);
    }

    /**
     * A press without shape details records a shapeless hold facing up; a release clears the hold.
     */
    public static void setHeld(ServerPlayer player, boolean down) {
        setHeld(player, down, Shape.SHAPELESS, Direction.UP);
    }

    public static void setHeld(ServerPlayer player, boolean down, Shape shape, Direction face) {
        if (down) held.put(player.getUUID(), new Hold(shape, face));
        else held.remove(player.getUUID());
    }

    public static boolean ripe(BlockState state) { return SOWBACK && Sowback.ripe(state); }

    public static boolean plant(BlockState state) { return SOWBACK && Sowback.plant(state); }

    /**
     * Gathers ripe crops along a seam: the walk follows any planted block up to four times
     * maxBlocks, so unripe plants still carry it to ripe ones beyond, while only ripe positions
     * are kept, at most maxBlocks in total.
     */
    public static List<BlockPos> field(BlockGetter level, BlockPos origin, Shape shape,
                                       Direction face, Direction look) {
        List<BlockPos> found = new ArrayList<>();
        // The origin is added here because seam never returns it.
        if (ripe(level.getBlockState(origin))) found.add(origin);
        for (BlockPos pos : seam(origin, shape, face, look, config.maxBlocks * 4,
                at -> plant(level.getBlockState(at)))) {
            if (found.size() < config.maxBlocks && ripe(level.getBlockState(pos))) found.add(pos);
        }
        return found;
    }

    /** Deepslate and plain variants of a block count as the same kind. */
    private static String kind(Block block) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        // For example minecraft:deepslate_iron_ore becomes minecraft:iron_ore, the same key as
        // plain iron ore.
        return id.getNamespace() + ":" + id.getPath().replace("deepslate_", "");
    }

    private static boolean powder(Block b) {
        // Any colour of concrete powder ends this way; such a path does not also end with
        // _concrete, so the two families stay apart.
        return BuiltInRegistries.BLOCK.getKey(b).getPath().endsWith("_concrete_powder");
    }

    private static boolean concrete(Block b) {
        return BuiltInRegistries.BLOCK.getKey(b).getPath().endsWith("_concrete");
    }

    /** Two blocks count as one contiguous run when they share a kind, or a family tag when {@code merge}. */
    public static Predicate<BlockPos> alike(BlockGetter level, BlockState first, boolean merge) {
        // The kind of first is computed once; each test reads the current state at pos.
        String kind = kind(first.getBlock());
        return pos -> {
            BlockState state = level.getBlockState(pos);
            // Air never matches, so blocks already broken end a run.
            if (state.isAir()) return false;
            if (kind(state.getBlock()).equals(kind)) return true;
            if (merge && powder(first.getBlock()) && powder(state.getBlock())) return true;
            if (merge && concrete(first.getBlock()) && concrete(state.getBlock())) return true;
            if (merge) {
                for (TagKey<Block> tag : MERGED) if (first.is(tag) && state.is(tag)) return true;
            }
            return false;
        };
    }

    /** A shapeless break follows only the same kind; a shaped cut also takes related blocks. */
    public static Predicate<BlockPos> mined(BlockGetter level, BlockState first, Shape shape) {
        return alike(level, first, shape != Shape.SHAPELESS);
    }

    /** Where the cut proceeds: a breadth flood for a shapeless break, a line or slab into the struck face. */
    public static List<BlockPos> seam(BlockPos origin, Shape shape, Direction face,
                                      Direction look, int max, Predicate<BlockPos> fits) {
        // The result never includes origin; callers add it themselves when they need it.
        List<BlockPos> found = new ArrayList<>();
        Set<BlockPos> seen = new HashSet<>();
        seen.add(origin);
        // Conditions run in order: room below max - 1 leaves one slot for the origin, so a
        // caller's total stays within max; seen.add marks pos even when fits then fails, so a
        // rejected block is never tested twice; found.add always succeeds and records the block.
        Predicate<BlockPos> take = pos -> found.size() < max - 1 && seen.add(pos) && fits.test(pos)
                && found.add(pos);

        // face is the struck face pointing back toward the player, so into goes deeper; hitting a
        // block's north face gives into = south.
        Direction into = face.getOpposite();
        switch (shape) {
            case SHAPELESS -> {
                // Breadth-first flood over all 26 neighbours, diagonals included, from the 3x3x3
                // cube around each position.
                ArrayDeque<BlockPos> queue = new ArrayDeque<>();
                queue.add(origin);
                while (!queue.isEmpty() && found.size() < max - 1) {
                    BlockPos at = queue.poll();
                    for (BlockPos next : BlockPos.betweenClosed(
                            at.offset(-1, -1, -1), at.offset(1, 1, 1))) {
                        // betweenClosed yields one reused mutable position, so each is copied
                        // before it is stored.
                        BlockPos pos = next.immutable();
                        if (take.test(pos)) queue.add(pos);
                    }
                }
            }
            case SMALL_TUNNEL -> {
                // Straight line into the face, ending at the first block that fails take.
                for (int i = 1; i < max && take.test(origin.relative(into, i)); i++) {
                }
            }
            case WALKING_TUNNEL -> {
                // The head block above the origin is tried first, then a two-high line follows
                // into the face.
                take.test(origin.above());
                for (int i = 1; i < max; i++) {
                    BlockPos at = origin.relative(into, i);
                    // The non-short-circuit & tries the upper block even when the lower fails; the
                    // walk ends only when both fail.
                    if (!take.test(at) & !take.test(at.above())) break;
                }
            }
            // 3x3 slab across the face, one block thick.
            case SMALL_SQUARE -> slab(origin, face, take, 1);
            // 5x5 slab across the face.
            case LARGE_SQUARE -> slab(origin, face, take, 2);
            case LARGE_TUNNEL -> {
                // Stacks 3x3 slabs into the face, max / 9 layers and at least one: 64 gives 7. The
                // first slab is centred on the origin.
                for (int i = 0; i < Math.max(1, max / 9); i++) {
                    slab(origin.relative(into, i), face, take, 1);
                }
            }
            case MINING_TUNNEL, ESCAPE_TUNNEL -> {
                // For a hit on a top or bottom face, the player's horizontal facing gives the
                // direction.
                Direction along = into.getAxis().isHorizontal() ? into : look;
                for (int i = 0; i < max; i++) {
                    // Each step moves one along and one down for MINING_TUNNEL or one up for
                    // ESCAPE_TUNNEL, and three blocks are tried there, making a three-high
                    // staircase; at i = 2 a mining step sits two along and two below the origin.
                    BlockPos step = origin.relative(along, i).above(shape == Shape.ESCAPE_TUNNEL ? i : -i);
                    take.test(step);
                    take.test(step.above());
                    take.test(step.below());
                }
            }
            case CORRIDOR -> {
                // side is clockwise of the horizontal direction; w from -1 to 1 makes the corridor
                // three wide, h two high, and it runs max / 6 blocks into the face, 10 for 64.
                Direction side = (into.getAxis().isHorizontal() ? into : look).getClockWise();
                for (int i = 0; i < Math.max(1, max / 6); i++) {
                    for (int w = -1; w <= 1; w++) {
                        for (int h = 0; h < 2; h++) {
                            take.test(origin.relative(into, i).relative(side, w).above(h));
                        }
                    }
                }
            }
        }
        return found;
    }

    private static void slab(BlockPos centre, Direction face, Predicate<BlockPos> take, int r) {
        // The face axis gets radius 0, so the slab is one thick; for face UP and r = 1, x and z
        // span -1 to 1 while y stays at the centre.
        int x = face.getAxis() == Direction.Axis.X ? 0 : r;
        int y = face.getAxis() == Direction.Axis.Y ? 0 : r;
        int z = face.getAxis() == Direction.Axis.Z ? 0 : r;
        for (BlockPos pos : BlockPos.betweenClosed(centre.offset(-x, -y, -z),
                centre.offset(x, y, z))) {
            take.test(pos.immutable());
        }
    }

    /** Guard the tool: stop once its remaining durability is down to the keep threshold. */
    private static boolean worn(ServerPlayer player) {
        // With keepDurability 1 and a tool of 250 max damage, 249 damage leaves 1 use and stops
        // the cut.
        ItemStack tool = player.getMainHandItem();
        return tool.isDamageableItem()
                && tool.getMaxDamage() - tool.getDamageValue() <= config.keepDurability;
    }

    public static void flush() {
        // The list is copied and cleared before running, so work queued by a running task waits
        // for the next flush.
        List<Runnable> now = List.copyOf(later);
        later.clear();
        now.forEach(Runnable::run);
    }

    /** Collect this break's drops: fresh items go into the inventory where they fit, the rest and fresh orbs move to the player. */
    private static void gather(ServerPlayer player, AABB box) {
        if (!config.gatherDrops) return;
        ServerLevel level = player.level();
        boolean took = false;
        // The box is grown by half a block, and only items and orbs at most one tick old are
        // taken, so older drops lying in the area are left alone.
        for (var drop : level.getEntities((Entity) null, box.inflate(0.5),
                e -> (e instanceof ItemEntity item && item.getAge() <= 1)
                        || (e instanceof ExperienceOrb orb
                        && orb.tickCount <= 1))) {
            if (config.dropsToInventory && drop instanceof ItemEntity item) {
                // The copy is changed by add, and the entity's stack is replaced only through
                // setItem.
                ItemStack stack = item.getItem().copy();
                // add takes what fits from stack and leaves the remainder in it; took drives the
                // pickup sound.
                took |= player.getInventory().add(stack);
                if (stack.isEmpty()) {
                    item.discard();
                    continue;
                }
                // The part that didn't fit stays on the entity, which is then moved like an orb.
                item.setItem(stack);
            }
            // Moved to a quarter block above the player's feet, rotation zeroed.
            drop.snapTo(player.getX(), player.getY() + 0.25, player.getZ(), 0, 0);
        }
        if (took) {
            // Pitch lands between 1.6 and 2.0.
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.2f,
                    1.6f + level.getRandom().nextFloat() * 0.4f);
        }
    }

    // Tree felling drops the whole tree and its leaves, and replants the sapling

    /** The logs of the tree containing {@code origin}, or none when no natural canopy touches them. */
    public static List<BlockPos> tree(BlockGetter level, BlockPos origin, BlockState first) {
        if (!first.is(BlockTags.LOGS)) return List.of();
        // The origin is listed first although already broken; the flood adds the rest of the same
        // kind, capped at maxTreeLogs in total.
        List<BlockPos> logs = new ArrayList<>(List.of(origin));
        logs.addAll(seam(origin, Shape.SHAPELESS, Direction.UP, Direction.NORTH,
                config.maxTreeLogs, alike(level, first, false)));
        // One log touching canopy accepts the whole set.
        for (BlockPos log : logs) {
            for (Direction d : Direction.values()) {
                if (canopy(level.getBlockState(log.relative(d)))) return logs;
            }
        }
        return List.of(); // a stump or cut bark has no canopy, so leave it be
    }

    /** Natural foliage: wart blocks, shroomlights and non-persistent leaves; player-placed leaves don't count. */
    private static boolean canopy(BlockState s) {
        if (s.is(Blocks.NETHER_WART_BLOCK) || s.is(Blocks.WARPED_WART_BLOCK)
                || s.is(Blocks.SHROOMLIGHT)) return true;
        // The hasProperty check keeps getValue from throwing for a block in the leaves tag that
        // lacks PERSISTENT.
        return s.is(BlockTags.LEAVES) && s.hasProperty(LeavesBlock.PERSISTENT)
                && !s.getValue(LeavesBlock.PERSISTENT);
    }

    /** The canopy belonging to the tree: leaves reaching it through foliage, nearby persistent leaves stay. */
    private static List<BlockPos> leaves(BlockGetter level, List<BlockPos> logs) {
        // seen starts with the logs so the walk never re-enters them.
        Set<BlockPos> seen = new HashSet<>(logs);
        List<BlockPos> found = new ArrayList<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>(logs);
        Map<BlockPos, Integer> depth = new HashMap<>();
        logs.forEach(l -> depth.put(l, 0));
        // Capped at eight times maxTreeLogs, 2048 with defaults.
        while (!queue.isEmpty() && found.size() < config.maxTreeLogs * 8) {
            BlockPos at = queue.poll();
            int d = depth.get(at);
            // Positions at depth 7 are not expanded, so leaves at most seven steps from a log are
            // taken.
            if (d >= 7) continue; // past the canopy radius
            for (Direction dir : Direction.values()) {
                // Only six face neighbours, and only through canopy blocks, so foliage across an
                // air gap isn't reached.
                BlockPos next = at.relative(dir);
                if (!seen.add(next)) continue;
                BlockState s = level.getBlockState(next);
                if (canopy(s)) {
                    found.add(next);
                    depth.put(next, d + 1);
                    queue.add(next);
                }
            }
        }
        return found;
    }

    /** A log's matching sapling, propagule or fungus, air when none is found. */
    static Block sapling(Block log) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(log);
        // minecraft:stripped_oak_log becomes oak and finds oak_sapling; crimson_stem becomes
        // crimson, misses the first two names and finds crimson_fungus.
        String base = id.getPath().replace("stripped_", "").replace("_log", "")
                .replace("_wood", "").replace("_stem", "").replace("_hyphae", "");
        for (String name : new String[]{base + "_sapling", base + "_propagule", base + "_fungus"}) {
            Block b = BuiltInRegistries.BLOCK.getValue(
                    Identifier.fromNamespaceAndPath(id.getNamespace(), name));
            // A lookup of an absent id yields air, so the loop moves on to the next name.
            if (b != Blocks.AIR) return b;
        }
        return Blocks.AIR;
    }

    private static void fell(ServerPlayer player, BlockPos origin, BlockState first) {
        ServerLevel level = player.level();
        List<BlockPos> logs = tree(level, origin, first);
        if (logs.isEmpty()) return;
        List<BlockPos> leaves = leaves(level, logs);
        // Lowest log height; every log at it becomes a root, four for a 2x2 trunk.
        int bottom = logs.stream().mapToInt(Vec3i::getY).min().orElse(origin.getY());
        AABB box = new AABB(origin);
        for (BlockPos pos : logs) {
            // The origin is skipped because the player's own break removed it.
            if (pos.equals(origin)) continue;
            if (worn(player)) break;
            // Breaking through the game mode acts like a hand break, so the tool wears and worn
            // can end felling early.
            if (player.gameMode.destroyBlock(pos)) box = box.minmax(new AABB(pos));
        }
        for (BlockPos pos : leaves) {
            // Let the canopy fall as it would by hand, spawning its own drops
            if (level.destroyBlock(pos, true, player)) box = box.minmax(new AABB(pos));
        }
        Block sapling = config.replant ? sapling(first.getBlock()) : Blocks.AIR;
        List<BlockPos> roots = logs.stream().filter(p -> p.getY() == bottom).toList();
        AABB all = box;
        // Planting runs before gather in the same task, so a sapling picked up from the ground is
        // spent before the rest of the drops are pulled in.
        later.add(() -> {
            if (sapling != Blocks.AIR) {
                for (BlockPos root : roots) plant(player, level, root, sapling, all);
            }
            gather(player, all);
        });
    }

    private static void plant(ServerPlayer player, ServerLevel level,
                              BlockPos root, Block sapling, AABB drops) {
        BlockState state = sapling.defaultBlockState();
        // The root must be empty and able to hold the sapling.
        if (!level.getBlockState(root).isAir() || !state.canSurvive(level, root)) return;
        Item item = sapling.asItem();
        // Take a dropped sapling in reach first, otherwise one from the inventory
        for (Entity drop : level.getEntities((Entity) null, drops.inflate(1),
                e -> e instanceof ItemEntity d && d.getItem().is(item))) {
            ((ItemEntity) drop).getItem().shrink(1);
            level.setBlockAndUpdate(root, state);
            return;
        }
        // Falls back to the inventory only when no dropped sapling was found in the grown box.
        int slot = player.getInventory().findSlotMatchingItem(new ItemStack(item));
        if (slot >= 0) {
            player.getInventory().removeItem(slot, 1);
            level.setBlockAndUpdate(root, state);
        }
    }

    // Shaped and sneak mining

    private static final Hold SNEAK = new Hold(Shape.SHAPELESS, Direction.UP);

    /** Carries a break on through the held shape, or fells a tree when nothing is held. */
    private static void strike(ServerPlayer player, BlockPos origin, BlockState first) {
        // A held shape wins; with none, sneaking on an ore gives the shapeless SNEAK hold when
        // sneakMinesOres is set, otherwise null.
        Hold hold = held.getOrDefault(player.getUUID(), config.sneakMinesOres
                && player.isShiftKeyDown() && first.is(ORES) ? SNEAK : null);
        // busy.add both claims the player and refuses a second felling while one is running.
        if (hold == null && config.treeFelling && !FALLINGTREE && !player.isShiftKeyDown()
                && first.is(BlockTags.LOGS) && player.getMainHandItem().is(ItemTags.AXES)
                && busy.add(player.getUUID())) {
            try {
                fell(player, origin, first);
            } finally {
                busy.remove(player.getUUID());
            }
            return;
        }
        // Ends here with no hold, or when breaks made inside this method raise the event again and
        // the player is already busy.
        if (hold == null || !busy.add(player.getUUID())) return;
        try {
            ServerLevel level = player.level();
            // Without a tool that harvests the block, the break goes no further
            if (first.requiresCorrectToolForDrops() && !player.hasCorrectToolForDrops(first)) return;
            // When the origin already touches water, the water guard is lifted
            boolean dry = !nearWater(level, origin);
            AABB box = new AABB(origin);
            // Budget left after the origin, 63 by default; blocks broken by the seam, veins and
            // falling-block clearing all draw on it.
            int left = config.maxBlocks - 1;
            List<BlockPos> cut = new ArrayList<>(List.of(origin));
            int guarded = 0;

            for (BlockPos pos : seam(origin, hold.shape, hold.face, player.getDirection(),
                    config.maxBlocks, mined(level, first, hold.shape))) {
                if (worn(player)) break;
                // Guarded blocks are left standing and counted for the message below.
                if (guarded(level, pos, dry)) {
                    guarded++;
                    continue;
                }
                // Only breaks that succeed widen the box, join cut and use up budget.
                if (player.gameMode.destroyBlock(pos)) {
                    box = box.minmax(new AABB(pos));
                    cut.add(pos);
                    left--;
                }
            }

            // Mine ore veins exposed in the walls of the cut
            if (hold.shape != Shape.SHAPELESS && config.oreInWalls) {
                walls:
                for (BlockPos at : cut) {
                    for (Direction side : Direction.values()) {
                        BlockPos ore = at.relative(side);
                        BlockState state = level.getBlockState(ore);
                        if (!state.is(ORES) || !player.hasCorrectToolForDrops(state)) continue;
                        List<BlockPos> vein = new ArrayList<>(List.of(ore));
                        vein.addAll(seam(ore, Shape.SHAPELESS, side, player.getDirection(), left,
                                alike(level, state, false)));
                        for (BlockPos v : vein) {
                            // The labelled break leaves both loops once the budget or the tool is
                            // spent.
                            if (left <= 0 || worn(player)) break walls;
                            if (guarded(level, v, dry)) {
                                guarded++;
                                continue;
                            }
                            if (player.gameMode.destroyBlock(v)) {
                                box = box.minmax(new AABB(v));
                                left--;
                            }
                        }
                    }
                }
            }

            // Clear falling blocks stacked above the cut, so gravel or sand cannot bury it
            if (hold.shape != Shape.SHAPELESS && config.clearFalling) {
                // Climbs the column above each cut block while it holds a falling block, stopping
                // at a guarded block, a failed break, the budget or a worn tool.
                for (BlockPos at : cut) {
                    BlockPos up = at.above();
                    while (left > 0 && !worn(player) && falls(level.getBlockState(up))) {
                        if (guarded(level, up, dry)) {
                            guarded++;
                            break;
                        }
                        if (!player.gameMode.destroyBlock(up)) break;
                        box = box.minmax(new AABB(up));
                        up = up.above();
                        left--;
                    }
                }
            }
            // Runs after all breaking, so the air and light checks see the finished cut.
            if (hold.shape != Shape.SHAPELESS && config.tunnelTorches) torches(player, level, cut);

            if (guarded > 0) {
                // The true flag shows the message above the hotbar.
                player.sendSystemMessage(Component.literal(
                        "Guard: left " + guarded + " block" + (guarded == 1 ? "" : "s")
                                + " holding back lava or water"
                ).withStyle(ChatFormatting.GOLD), true);
            }

            // Copied into an effectively final local so the deferred task can capture it.
            AABB all = box;
            later.add(() -> gather(player, all));
        } finally {
            busy.remove(player.getUUID());
        }
    }

    // Torches for new tunnels

    /** A block bright enough to count as a light source. */
    static boolean lamp(BlockState state) {
        // A torch emits 14 and counts; a block emitting 9 does not.
        return state.getLightEmission() >= 10;
    }

    /** Place torches along the cut where it is dark, spaced apart; returns how many were placed. */
    public static int torches(ServerPlayer player, ServerLevel level,
                              List<BlockPos> cut) {
        Inventory inv = player.getInventory();
        // Players with infinite materials place torches without spending any.
        boolean free = player.hasInfiniteMaterials();
        List<BlockPos> placed = new ArrayList<>();
        BlockPos start = cut.get(0);
        List<BlockPos> spots = new ArrayList<>(cut);
        // Nearest the origin first, so spacing is decided from the origin outward.
        spots.sort(Comparator.comparingDouble(spot -> spot.distSqr(start)));
        int set = 0;
        candidates:
        for (BlockPos at : spots) {
            if (!level.getBlockState(at).isAir()) continue;
            if (!level.getBlockState(at.below()).isFaceSturdy(level, at.below(), Direction.UP)) continue;
            // Only where both sky and block light are low
            if (level.getBrightness(LightLayer.SKY, at) > 7) continue;
            if (level.getBrightness(LightLayer.BLOCK, at) >= 8) continue;
            // Skipped within six blocks (squared distance under 36) of a torch placed in this
            // call.
            for (BlockPos p : placed) if (p.distSqr(at) < 36) continue candidates;
            // Skipped when any lamp lies in the 11x5x11 box around the spot, which includes
            // torches placed earlier.
            for (BlockPos near : BlockPos.betweenClosed(at.offset(-5, -2, -5), at.offset(5, 2, 5))) {
                if (lamp(level.getBlockState(near))) continue candidates;
            }
            int slot = -1;
            for (int i = 0; i < inv.getContainerSize() && !free; i++) {
                if (inv.getItem(i).is(Items.TORCH)) {
                    slot = i;
                    break;
                }
            }
            // Running out of torches ends the whole pass.
            if (!free && slot < 0) break;
            BlockState torch = Blocks.TORCH.defaultBlockState();
            // UPDATE_ALL updates neighbours and sends the change to clients. The torch is paid for
            // only after it is placed.
            if (!torch.canSurvive(level, at) || !level.setBlock(at, torch, Block.UPDATE_ALL)) continue;
            // Pays from the slot found above, only now that the torch stands.
            if (!free) inv.getItem(slot).shrink(1);
            placed.add(at.immutable());
            set++;
        }
        // One sound for the whole batch.
        if (set > 0) {
            level.playSound(null, player.blockPosition(), SoundEvents.WOOD_PLACE,
                    SoundSource.BLOCKS, 0.6f, 1.2f);
        }
        return set;
    }

    /** A falling block such as sand or gravel, excluding anvils and the dragon egg. */
    static boolean falls(BlockState state) {
        return state.getBlock() instanceof FallingBlock
                && !state.is(BlockTags.ANVIL) && !state.is(Blocks.DRAGON_EGG);
    }

    /** True when lava touches any side of the block. */
    public static boolean nearLava(BlockGetter level, BlockPos pos) {
        for (Direction d : Direction.values()) {
            if (level.getFluidState(pos.relative(d)).is(FluidTags.LAVA)) return true;
        }
        return false;
    }

    /**
     * Only the six face neighbours count; diagonal water does not.
     */
    public static boolean nearWater(BlockGetter level, BlockPos pos) {
        for (Direction d : Direction.values()) {
            if (level.getFluidState(pos.relative(d)).is(FluidTags.WATER)) return true;
        }
        return false;
    }

    /** Whether breaking the block would open onto lava, or onto water when the cut started dry. */
    private static boolean guarded(BlockGetter level, BlockPos pos, boolean dry) {
        return (config.lavaGuard && nearLava(level, pos))
                || (config.waterGuard && dry && nearWater(level, pos));
    }

    // Right-click with a held shape: hoes, shovels and axes act on the whole seam, crops are harvested

    private static InteractionResult use(ServerPlayer player, BlockHitResult hit) {
        Hold hold = held.get(player.getUUID());
        // Ignores the click while a cut or right-click for this player is already running.
        if (hold == null || busy.contains(player.getUUID())) return InteractionResult.PASS;
        ServerLevel level = player.level();
        BlockPos origin = hit.getBlockPos();
        BlockState first = level.getBlockState(origin);
        ItemStack tool = player.getMainHandItem();
        boolean crop = plant(first);
        boolean ground = tool.is(ItemTags.HOES) || tool.is(ItemTags.SHOVELS);
        // Needs a crop, or a hoe, shovel or axe in hand.
        if (!crop && !ground && !tool.is(ItemTags.AXES)) return InteractionResult.PASS;

        List<BlockPos> targets;
        if (crop) {
            targets = field(level, origin, hold.shape, hit.getDirection(), player.getDirection());
        } else {
            // Family merging is on; for hoes and shovels each seam block also needs air above,
            // while the origin is always included.
            Predicate<BlockPos> same = alike(level, first, true);
            targets = new ArrayList<>(List.of(origin));
            targets.addAll(seam(origin, hold.shape, hit.getDirection(), player.getDirection(),
                    config.maxBlocks, pos -> same.test(pos)
                            && (!ground || level.getBlockState(pos.above()).isAir())));
        }

        busy.add(player.getUUID());
        try {
            AABB box = null;
            for (BlockPos pos : targets) {
                // The worn check is skipped for crops and until the first action has succeeded.
                if (!crop && box != null && worn(player)) break;
                // The origin reuses the real hit; other blocks get a hit at their centre with the
                // same face.
                boolean done = act(player, pos.equals(origin) ? hit
                        : new BlockHitResult(Vec3.atCenterOf(pos), hit.getDirection(), pos, false),
                        crop);
                // When the first tool use fails, PASS lets other handlers and the default
                // behaviour take the click.
                if (!done && !crop && box == null) return InteractionResult.PASS;
                if (done) box = box == null ? new AABB(pos) : box.minmax(new AABB(pos));
            }
            if (box == null) return InteractionResult.PASS;
            // Gathered right away here rather than deferred to flush.
            gather(player, box);
            return InteractionResult.SUCCESS;
        } finally {
            busy.remove(player.getUUID());
        }
    }

    /** Crops are harvested through Sowback; anything else gets the held tool used on it. */
    private static boolean act(ServerPlayer player, BlockHitResult hit, boolean crop) {
        // Reached only when plant returned true, which needs Sowback loaded.
        if (crop) return Sowback.harvest(player, hit.getBlockPos());
        return player.getMainHandItem()
                .useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit)).consumesAction();
    }

    private record Hold(Shape shape, Direction face) {
    }

    /**
     * Client report of a shape key: down, shape index and face index, each index sent as one byte.
     */
    public record Held(boolean down, int shape, int face) implements CustomPacketPayload {
        public static final Type<Held> TYPE = new Type<>(
                Identifier.fromNamespaceAndPath(ID, "held"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Held> CODEC = StreamCodec.of(
                (buf, h) -> buf.writeBoolean(h.down).writeByte(h.shape).writeByte(h.face),
                buf -> new Held(buf.readBoolean(), buf.readByte(), buf.readByte())
        );

        @Override
        public Type<Held> type() { return TYPE; }
    }

    /**
     * Ordinal order is the wire format: clients send indices into ALL, so reordering constants
     * changes what each index means.
     */
    public enum Shape {
        SHAPELESS, SMALL_TUNNEL, WALKING_TUNNEL, SMALL_SQUARE, LARGE_SQUARE,
        LARGE_TUNNEL, MINING_TUNNEL, ESCAPE_TUNNEL, CORRIDOR;

        /**
         * values() returns a new array on each call; ALL is built once and indexed per packet.
         */
        public static final Shape[] ALL = values();
    }
}
