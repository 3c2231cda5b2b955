/*
 * Server-side placement helpers that share no state and need no call order. mayPlace rejects any
 * position outside build height or the world border, then defers to player or entity interaction
 * checks. nearImpactCandidates lists positions around a hit block in a fixed priority order,
 * without repeated positions. setBlockWithEvent writes a block state with the class's flag
 * constant and emits a game event only when the level reports a change.
 */
package com.ixdeto.toucanlib.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

/** Small placement predicates and helpers for server-side block placement. */
public final class ToucanBlockPlacement {
    /** Vanilla set-block flags: notify neighbors, send to clients and re-render immediately. */
    public static final int VANILLA_SET_BLOCK_FLAGS = 11;

    private ToucanBlockPlacement() {
    }

    /**
     * A null level, position or face returns false. A null actor passes once the bounds checks
     * pass. Players are checked with ItemStack.EMPTY as the item, not with whatever they hold.
     */
    public static boolean mayPlace(
        Level level,
        BlockPos pos,
        Direction clickedFace,
        Entity actor
    ) {
        if (level == null || pos == null || clickedFace == null) {
            return false;
        }
        if (level.isOutsideBuildHeight(pos) || !level.getWorldBorder().isWithinBounds(pos)) {
            return false;
        }
        if (actor instanceof Player player) {
            return level.mayInteract(player, pos) && player.mayUseItemAt(pos, clickedFace, ItemStack.EMPTY);
        }
        return actor == null || actor.mayInteract(level, pos);
    }

    /**
     * Order is the block in front of the hit face, then the hit block itself paired with the
     * opposite face, then the six neighbours in Direction.values() order. The front neighbour
     * comes up again among those six and is skipped, so non-null input always gives seven entries.
     * Example: a hit at (0,0,0) on UP gives (0,1,0)/UP, (0,0,0)/DOWN, (0,-1,0)/DOWN, then north,
     * south, west and east.
     */
    public static List<Candidate> nearImpactCandidates(BlockPos hitPos, Direction hitFace) {
        if (hitPos == null || hitFace == null) {
            return List.of();
        }
        List<Candidate> candidates = new ArrayList<>();
        addUnique(candidates, hitPos.relative(hitFace), hitFace);
        addUnique(candidates, hitPos, hitFace.getOpposite());
        for (Direction direction : Direction.values()) {
            addUnique(candidates, hitPos.relative(direction), direction);
        }
        // Callers get an immutable list.
        return List.copyOf(candidates);
    }

    /** Sets the block and, if it changed, emits the game event at its position. */
    public static boolean setBlockWithEvent(
        ServerLevel level,
        BlockPos pos,
        BlockState state,
        Entity actor,
        GameEvent gameEvent
    ) {
        // Takes the event's registered holder, so listeners see its key and tags; a null event
        // still places the block but emits nothing.
        return setBlockWithEvent(level, pos, state, actor, gameEvent == null ? null : BuiltInRegistries.GAME_EVENT.wrapAsHolder(gameEvent));
    }

    /**
     * Returns false without touching the world when the level, position or state is null. A null
     * actor is passed through to the event as its source.
     */
    public static boolean setBlockWithEvent(
        ServerLevel level,
        BlockPos pos,
        BlockState state,
        Entity actor,
        Holder<GameEvent> gameEvent
    ) {
        if (level == null || pos == null || state == null) {
            return false;
        }
        boolean changed = level.setBlock(pos, state, VANILLA_SET_BLOCK_FLAGS);
        // Listeners only hear about placements the level reported as changes.
        if (changed && gameEvent != null) {
            level.gameEvent(actor, gameEvent, pos);
        }
        return changed;
    }

    /**
     * Linear scan keyed on position only, so the face from the first insertion wins. That is
     * enough for the eight calls nearImpactCandidates makes.
     */
    private static void addUnique(List<Candidate> candidates, BlockPos pos, Direction face) {
        for (Candidate candidate : candidates) {
            if (candidate.pos().equals(pos)) {
                return;
            }
        }
        candidates.add(new Candidate(pos, face));
    }

    /**
     * A position to try, with the face nearImpactCandidates paired with it.
     */
    public record Candidate(BlockPos pos, Direction face) {
    }
}
