/*
 * Covers four small utility types: a size-bounded cache, tick-based cooldowns, a weighted random
 * table and a planar compass direction. Each test traces a few exact values through the type, then
 * checks the inputs it rejects.
 */
package com.ixdeto.toucanlib.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;

import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ToucanContainersTest {
    @Test
    void boundedCacheEvictsTheLeastRecentlyUsedEntry() {
        ToucanBoundedCache<String, Integer> cache = new ToucanBoundedCache<>(2);
        cache.put("a", 1);
        cache.put("b", 2);
        // Reading a makes it recently used, so adding c evicts b and leaves a and c.
        cache.get("a");
        cache.put("c", 3);
        assertEquals(List.of("a", "c"), List.copyOf(cache.keySet()));
        assertThrows(IllegalArgumentException.class, () -> new ToucanBoundedCache<>(0));
    }

    @Test
    void cooldownsAreReadyAgainAtTheReadyTickAndSaturate() {
        ToucanCooldowns<String> cooldowns = ToucanCooldowns.create();
        // Started at tick 100 for 20 ticks, dash is ready at 120; at 119 one tick remains and a
        // new start is refused.
        assertTrue(cooldowns.tryStart("dash", 100L, 20L));
        assertFalse(cooldowns.tryStart("dash", 119L, 20L));
        assertEquals(1L, cooldowns.remainingTicks("dash", 119L));
        assertTrue(cooldowns.isReady("dash", 120L));
        // Long.MAX_VALUE - 1 plus 5 would overflow, so the ready tick saturates at Long.MAX_VALUE.
        cooldowns.start("dash", Long.MAX_VALUE - 1L, 5L);
        assertEquals(Long.MAX_VALUE, cooldowns.snapshot().get("dash"));
        // A zero-length start drops dash, leaving only jump, which ready at 5 is cleared by
        // clearExpired(5).
        cooldowns.start("dash", 0L, 0L);
        cooldowns.start("jump", 0L, 5L);
        assertEquals(1, cooldowns.size());
        cooldowns.clearExpired(5L);
        assertEquals(0, cooldowns.size());
    }

    @Test
    void weightedTableChoosesByCumulativeWeight() {
        ToucanWeightedTable<String> table = ToucanWeightedTable.<String>builder().add("common", 3).add("skipped", 0).add("rare", 1).build();
        assertEquals(4, table.totalWeight());
        // Weights 3, 0 and 1 total 4; rolls 0 to 2 land on common and 3 on rare, while the
        // zero-weight entry has no range.
        assertEquals(Optional.of("common"), table.choose(bound -> 2));
        assertEquals(Optional.of("rare"), table.choose(bound -> 3));
        RandomSource random = RandomSource.create(42L);
        // Rare should come up about 1000 times in 4000 seeded draws, one in four; the 800 to 1200
        // window allows for spread.
        long rare = java.util.stream.IntStream.range(0, 4000).filter(i -> table.chooseOrThrow(random).equals("rare")).count();
        assertTrue(rare > 800 && rare < 1200, "rare picks: " + rare);
        assertEquals(Optional.empty(), ToucanWeightedTable.<String>empty().choose(random));
        assertThrows(NoSuchElementException.class, () -> ToucanWeightedTable.empty().chooseOrThrow(random));
        // A total weight past Integer.MAX_VALUE is rejected.
        assertThrows(IllegalArgumentException.class, () -> ToucanWeightedTable.of(List.of(
                new ToucanWeightedTable.Entry<>("a", Integer.MAX_VALUE), new ToucanWeightedTable.Entry<>("b", 1))));
    }

    @Test
    void planarDirectionUsesNorthZeroEastNinety() {
        // Degrees run from north at 0 with east at 90 (+x); west is 270, and a vector along -z is
        // north.
        ToucanPlanarDirection east = ToucanPlanarDirection.fromDegrees(90.0D);
        assertEquals(1.0D, east.x(), 1.0E-9D);
        assertEquals(270.0D, new ToucanPlanarDirection(-1.0D, 0.0D).degrees());
        // fromVector normalizes (0, -5) to (0, -1) and gives empty for the zero vector.
        assertEquals(new ToucanPlanarDirection(0.0D, -1.0D), ToucanPlanarDirection.fromVector(0.0D, -5.0D).orElseThrow());
        assertTrue(ToucanPlanarDirection.fromVector(0.0D, 0.0D).isEmpty());
        // Right of east is south (180), left of north is west (270), and left and right are
        // opposite, so their dot is -1.
        assertEquals(180.0D, east.right().degrees(), 1.0E-9D);
        assertEquals(270.0D, ToucanPlanarDirection.fromDegrees(0.0D).left().degrees(), 1.0E-9D);
        assertEquals(-1.0D, east.left().dot(east.right()), 1.0E-9D);
        assertEquals(new Vec3(2.0D, 0.0D, 0.0D), new ToucanPlanarDirection(1.0D, 0.0D).scale(2.0D));
        // NaN components are rejected.
        assertThrows(IllegalArgumentException.class, () -> new ToucanPlanarDirection(Double.NaN, 0.0D));
    }
}
