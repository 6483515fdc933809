// Stand-in for the game's ServerLevel: the server's one world.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
}
