/*
 * Tests the library's block placement and entity lookup helpers against the stub level, player and
 * entities. Each test builds its own ServerLevel and changes it step by step, so later asserts in
 * a test depend on the earlier changes. Placement is tested in three ways: the conditions that
 * refuse a position, the ordered candidates tried around an impact, and when a game event is
 * recorded. Lookup is tested by network id, by UUID and by both, each filtered by class.
 */
package com.ixdeto.toucanlib.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

import org.junit.jupiter.api.Test;

class ToucanWorldUtilTest {
    /**
     * The target block for most cases; the candidate test works out all seven expected positions
     * from it.
     */
    private static final BlockPos POS = new BlockPos(1, 64, 1);

    @Test
    void mayPlaceChecksHeightBorderAndPlayerPermissions() {
        ServerLevel level = new ServerLevel();
        Player player = new Player(level);
        assertTrue(ToucanBlockPlacement.mayPlace(level, POS, Direction.UP, player));
        // y=320 is expected to be refused with no placer at all, so the height check does not
        // depend on who places.
        assertFalse(ToucanBlockPlacement.mayPlace(level, new BlockPos(1, 320, 1), Direction.UP, null));
        level.getWorldBorder().setSize(10.0D);
        // With the border shrunk to size 10, x=5 is expected to be outside it, while the later POS
        // cases at x=1 still pass.
        assertFalse(ToucanBlockPlacement.mayPlace(level, new BlockPos(5, 64, 1), Direction.UP, null));
        level.protectedPositions.add(POS);
        // Protecting POS refuses the player, but per the next two asserts not a plain Entity or a
        // null placer.
        assertFalse(ToucanBlockPlacement.mayPlace(level, POS, Direction.UP, player));
        assertTrue(ToucanBlockPlacement.mayPlace(level, POS, Direction.UP, new Entity(EntityDimensions.scalable(1, 1), level)));
        assertTrue(ToucanBlockPlacement.mayPlace(level, POS, Direction.UP, null));
        player.mayBuild = false;
        // With mayBuild false the player is refused even at an unprotected position inside the
        // border.
        assertFalse(ToucanBlockPlacement.mayPlace(level, new BlockPos(0, 64, 0), Direction.UP, player));
        // A null face is expected to be refused.
        assertFalse(ToucanBlockPlacement.mayPlace(level, POS, null, null));
    }

    @Test
    void nearImpactCandidatesAreSevenUniquePositionsInPriorityOrder() {
        // Expected order for an UP hit: the block beyond the hit face, the hit block facing down,
        // the block below, then the north, south, west and east neighbours.
        List<ToucanBlockPlacement.Candidate> candidates = ToucanBlockPlacement.nearImpactCandidates(POS, Direction.UP);
        assertEquals(List.of(
                new ToucanBlockPlacement.Candidate(new BlockPos(1, 65, 1), Direction.UP),
                new ToucanBlockPlacement.Candidate(POS, Direction.DOWN),
                new ToucanBlockPlacement.Candidate(new BlockPos(1, 63, 1), Direction.DOWN),
                new ToucanBlockPlacement.Candidate(new BlockPos(1, 64, 0), Direction.NORTH),
                new ToucanBlockPlacement.Candidate(new BlockPos(1, 64, 2), Direction.SOUTH),
                new ToucanBlockPlacement.Candidate(new BlockPos(0, 64, 1), Direction.WEST),
                new ToucanBlockPlacement.Candidate(new BlockPos(2, 64, 1), Direction.EAST)), candidates);
        // A null position gives an empty list rather than an exception.
        assertEquals(List.of(), ToucanBlockPlacement.nearImpactCandidates(null, Direction.UP));
    }

    @Test
    void setBlockWithEventEmitsOnlyWhenTheBlockChanged() {
        ServerLevel level = new ServerLevel();
        BlockState stone = new BlockState();
        GameEvent placed = new GameEvent(16);
        // Registering the event gives the holder that the recorded emission is compared against.
        Holder<GameEvent> registered = Registry.registerForHolder(
                BuiltInRegistries.GAME_EVENT, ResourceLocation.withDefaultNamespace("block_place"), placed);
        assertTrue(ToucanBlockPlacement.setBlockWithEvent(level, POS, stone, null, placed));
        // Setting the same state again reports no change, and the final assert shows it recorded
        // no second event.
        assertFalse(ToucanBlockPlacement.setBlockWithEvent(level, POS, stone, null, placed));
        // The cast selects the GameEvent overload for the null argument; the block still changes
        // but nothing is emitted.
        assertTrue(ToucanBlockPlacement.setBlockWithEvent(level, POS, new BlockState(), null, (GameEvent) null));
        assertEquals(List.of(new Level.EmittedGameEvent(null, registered, POS)), level.gameEvents);
    }

    @Test
    void entityLookupChecksTypeAndUuid() {
        ServerLevel level = new ServerLevel();
        LivingEntity living = new LivingEntity(EntityDimensions.scalable(1, 1), level);
        level.addFreshEntity(living);
        assertSame(living, ToucanEntityLookup.byId(level, living.getId(), LivingEntity.class));
        // byId also filters by class, so an existing id with the wrong type gives null.
        assertNull(ToucanEntityLookup.byId(level, living.getId(), Player.class));
        assertNull(ToucanEntityLookup.byId(level, -1, Entity.class));
        assertSame(living, ToucanEntityLookup.byIdAndUuid(level, living.getId(), living.getUUID(), Entity.class));
        assertSame(living, ToucanEntityLookup.byUuid(level, living.getUUID(), LivingEntity.class));
        UUID stale = living.getUUID();
        CompoundTag tag = living.saveWithoutId(new CompoundTag());
        tag.putString("UUID", UUID.randomUUID().toString());
        // Loading a tag with a new UUID changes the entity's UUID while its id stays the same,
        // which makes the old UUID stale.
        living.load(tag);
        // The id still matches, so only the stale UUID makes this null.
        assertNull(ToucanEntityLookup.byIdAndUuid(level, living.getId(), stale, Entity.class));
        assertNull(ToucanEntityLookup.byUuid(level, stale, Entity.class));
        // Even the current UUID gives null when the class does not match.
        assertNull(ToucanEntityLookup.byUuid(level, living.getUUID(), Player.class));
    }
}
