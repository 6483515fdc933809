// Stand-in for the game's Gizmos: keeps the lines drawn this tick.
package net.minecraft.gizmos;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

public final class Gizmos {
    public static final List<Line> LINES = new ArrayList<>();

    /**
     * The width is ignored here, unlike the game, which draws the line at that width.
     */
    public static Line line(Vec3 from, Vec3 to, int color, float width) {
        Line line = new Line(from, to, color);
        LINES.add(line);
        return line;
    }

    public static final class Line {
        public final Vec3 from, to;
        public final int color;
        public boolean alwaysOnTop;

        Line(Vec3 from, Vec3 to, int color) {
            this.from = from;
            this.to = to;
            this.color = color;
        }

        public Line setAlwaysOnTop() {
            alwaysOnTop = true;
            return this;
        }
    }
}
