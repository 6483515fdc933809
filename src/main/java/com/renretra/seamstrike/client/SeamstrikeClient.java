/*
 * Client half of a block-mining feature. Each client tick it reads whether the key is held and
 * which block face the crosshair hits, and sends a Held packet only when that state changes. It
 * then rebuilds the targeted block set from Seamstrike.field or Seamstrike.seam and draws the
 * set's outer edges as gizmo lines. Scrolling while the key is held cycles the static shape
 * instead of changing hotbar slot. A HUD callback reads the down, count and shape values written
 * by the tick handler to show an icon, the block count and the shape name beside the crosshair.
 */
package com.renretra.seamstrike.client;

import com.renretra.seamstrike.Seamstrike;
import com.renretra.seamstrike.Seamstrike.Held;
import com.renretra.seamstrike.Seamstrike.Shape;
import com.renretra.seamstrike.port.HudRenderCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.client.player.ClientHotbarScrollEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.lwjgl.glfw.GLFW;

public final class SeamstrikeClient implements ClientModInitializer {
    private static final Identifier ICON =
            Identifier.fromNamespaceAndPath("seamstrike", "textures/gui/vein.png");

    private static final KeyMapping KEY = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.seamstrike.vein", GLFW.GLFW_KEY_5, KeyMapping.Category.register(Identifier.fromNamespaceAndPath("seamstrike", "seamstrike"))));

    /**
     * Idle state, compared with equals, so releasing the key sends exactly one idle packet.
     */
    private static final Held UP = new Held(false, 0, 0);

    private static Shape shape = Shape.SHAPELESS;

    /**
     * Reset to UP while disconnected so a held state is sent again once a connection exists.
     */
    private Held sent = UP;

    /**
     * Dedup key for an edge: its lower corner plus the axis it runs along.
     */
    private record Edge(int x, int y, int z, int axis) {}
    private BlockPos counted;
    private Direction countedFace;
    private Shape countedShape;
    private int count;
    /**
     * Ticks since the cached selection was last rebuilt.
     */
    private int age;

    private boolean down;
    private List<Vec3[]> outline = List.of();
    
    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            down = KEY.isDown() && mc.player != null;
            BlockHitResult hit = down && mc.hitResult instanceof BlockHitResult block 
                    && block.getType() == HitResult.Type.BLOCK && mc.level != null ? block : null;

            // With no block hit, UP stands in as the face so a held packet can still be sent.
            Held now = down ? new Held(
                    true, shape.ordinal(), (hit == null ? Direction.UP : hit.getDirection()).get3DDataValue()
            ) : UP;
            
            // If canSend is false, sent is left unchanged, so the same state is retried on later
            // ticks.
            if (mc.getConnection() == null) sent = UP;
            else if (!now.equals(sent) && ClientPlayNetworking.canSend(Held.TYPE)) {
                ClientPlayNetworking.send(now);
                sent = now;
            }

            // Clearing counted forces select to rebuild as soon as a block is hit again; the stale
            // outline is skipped because of the early return.
            if (hit == null) {
                counted = null;
                count = 0;
                return;
            }

            select(mc, hit);

            // Each edge is drawn twice: faintly on top so it shows through blocks, and opaque with
            // normal depth.
            for (Vec3[] line : outline) {
                Gizmos.line(line[0], line[1], 0x50FFFFFF, 2).setAlwaysOnTop();
                Gizmos.line(line[0], line[1], 0xFFFFFFFF, 2);
            }
        });

        // The scroll is vetoed for the hotbar exactly when scroll used it for the shape.
        ClientHotbarScrollEvents.ALLOW.register((inventory, from, to, horizontal, vertical) ->
                !scroll(horizontal, vertical));

        HudRenderCallback.EVENT.register((graphics, deltaTracker) -> {
            if (!down) return;
            Minecraft mc = Minecraft.getInstance();
            int x = graphics.guiWidth() / 2 + 8;
            int y = graphics.guiHeight() / 2 - 5;
            graphics.blit(RenderPipelines.GUI_TEXTURED, ICON, x, y, 0, 0, 9, 9, 9, 9);
            graphics.text(mc.font, String.valueOf(count), x + 11, y + 1, 0xFFFFE08A, true);
            graphics.text(mc.font, Component.translatable("seamstrike.shape." + shape.name().toLowerCase(Locale.ROOT)), x, y + 11, 0xFFE0E0E0, true);
        });
    }

    /** Cycles the shape while the key is held; true when the scroll was taken for it. */
    public static boolean scroll(double horizontal, double vertical) {
        if (!KEY.isDown()) return false;
        // Vertical scroll wins over horizontal; a zero delta gives step 0, which keeps the shape
        // but still takes the scroll.
        int step = (int) Math.signum(vertical != 0 ? vertical : horizontal);
        // floorMod wraps both ways, e.g. ordinal 0 with step 1 gives ALL.length - 1.
        shape = Shape.ALL[Math.floorMod(shape.ordinal() - step, Shape.ALL.length)];
        return true;
    }

    private void select(Minecraft mc, BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        // With the same block, face and shape, the cache is kept for nine ticks; on the tenth it
        // is rebuilt so world changes show up.
        if (pos.equals(counted) && hit.getDirection() == countedFace
                && shape == countedShape && ++age < 10) return;
        counted = pos;
        countedFace = hit.getDirection();
        countedShape = shape;
        age = 0;
        count = 0;
        outline = List.of();

        BlockState state = mc.level.getBlockState(pos);
        // Air, or a block the held tool cannot harvest, leaves count 0 and an empty outline.
        if (state.isAir() || (state.requiresCorrectToolForDrops() && !mc.player.hasCorrectToolForDrops(state))) return;

        Set<BlockPos> cells;
        if (Seamstrike.plant(state)) {
            cells = new HashSet<>(
                    Seamstrike.field(mc.level, pos, shape, hit.getDirection(), mc.player.getDirection())
            );
        } else {
            cells = new HashSet<>(
                    Seamstrike.seam(pos, shape, hit.getDirection(), mc.player.getDirection(),
                            Seamstrike.config.maxBlocks, Seamstrike.mined(mc.level, state, shape))
            );
            // Adds the hit block itself, so it is counted and outlined; the set ignores a
            // duplicate.
            cells.add(pos);
        }

        count = cells.size();
        outline = edges(cells);
    }

    // Collects the outer edges of the block set: an edge is drawn when the four cells
    // sharing it don't form a flat face (one or three filled, or two diagonal ones).
    private static List<Vec3[]> edges(Set<BlockPos> cells) {
        // For edges along axis w with lower corner p, the four sharing cells are p, p-u, p-v and
        // p-u-v. A lone cell gives around 1 on all 12 edges, so each is drawn. Two cells side by
        // side give around 2 with a != d on their shared edges, so the flat seam is skipped.
        int[][] unit = {{1,0,0},{0,1,0},{0,0,1}};
        List<Vec3[]> lines = new ArrayList<>();
        Set<Edge> done = new HashSet<>();
        for (BlockPos cell : cells) {
            for (int axis = 0; axis < 3; axis++) {
                int[] u = unit[(axis + 1) % 3];
                int[] v = unit[(axis + 2) % 3];
                int[] w = unit[axis];
                for (int i = 0; i < 4; i++) {
                    // Bit 0 of i adds u and bit 1 adds v, giving the four edge corners of this
                    // cell along the axis.
                    BlockPos p = cell.offset(u[0] * (i & 1) + v[0] * (i >> 1),
                            u[1] * (i & 1) + v[1] * (i >> 1), u[2] * (i & 1) + v[2] * (i >> 1));
                    // Each edge is shared by up to four cells, so it is tested only once.
                    if (!done.add(new Edge(p.getX(), p.getY(), p.getZ(), axis))) continue;
                    boolean a = cells.contains(p);
                    boolean b = cells.contains(p.offset(-u[0], -u[1], -u[2]));
                    boolean c = cells.contains(p.offset(-v[0], -v[1], -v[2]));
                    boolean d = cells.contains(p.offset(-u[0] - v[0], -u[1] - v[1], -u[2] - v[2]));
                    int around = (a ? 1 : 0) + (b ? 1 : 0) + (c ? 1 : 0) + (d ? 1 : 0);
                    // With two filled cells, a == d means they are diagonal, whether a and d are
                    // filled or b and c are.
                    if (around == 1 || around == 3 || (around == 2 && a == d))
                        lines.add(new Vec3[] {Vec3.atLowerCornerOf(p),
                                Vec3.atLowerCornerOf(p.offset(w[0], w[1], w[2]))});
                }
            }
        }
        return lines;
    }
}
