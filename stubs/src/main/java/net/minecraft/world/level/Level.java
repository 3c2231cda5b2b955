// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.gameevent.GameEvent;

/** A level on the client or the server side: entities, blocks, border and emitted game events. */
public class Level {
    public final boolean isClientSide;
    protected final Map<Integer, Entity> entities = new HashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final WorldBorder worldBorder = new WorldBorder();
    /** Positions that players may not change, as under spawn protection. */
    public final Set<BlockPos> protectedPositions = new HashSet<>();
    public final List<EmittedGameEvent> gameEvents = new ArrayList<>();

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.y() < -64 || pos.y() >= 320;
    }

    public boolean mayInteract(Player player, BlockPos pos) {
        return !protectedPositions.contains(pos);
    }

    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        return true;
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    /** Returns whether the block changed. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return blocks.put(pos, state) != state;
    }

    public void gameEvent(Entity source, Holder<GameEvent> event, BlockPos pos) {
        gameEvents.add(new EmittedGameEvent(source, event, pos));
    }

    public record EmittedGameEvent(Entity source, Holder<GameEvent> event, BlockPos pos) {
    }
}
