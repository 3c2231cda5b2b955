/*
 * Produces a time value that follows a source clock at an adjustable rate. The first advance after
 * construction or reset snaps to the source. Later calls add the source delta multiplied by the
 * larger of scale and minimumScale. A negative delta or one above maximumDelta snaps the time back
 * to the source instead.
 */
package com.ixdeto.toucanlib.client;

public final class ToucanScaledAnimationClock {
    private final double maximumDelta;
    private double time;
    /**
     * NaN marks the clock as not yet synced; initialized and advance test for it.
     */
    private double lastSourceTime = Double.NaN;

    public ToucanScaledAnimationClock(double maximumDelta) {
        if (!Double.isFinite(maximumDelta) || maximumDelta <= 0.0) {
            throw new IllegalArgumentException("maximumDelta must be finite and positive");
        }
        this.maximumDelta = maximumDelta;
    }

    public double advance(double sourceTime, double scale, double minimumScale) {
        if (!Double.isFinite(sourceTime)) {
            throw new IllegalArgumentException("sourceTime must be finite");
        }
        if (!Double.isFinite(scale)) {
            throw new IllegalArgumentException("scale must be finite");
        }
        if (!Double.isFinite(minimumScale) || minimumScale < 0.0) {
            throw new IllegalArgumentException("minimumScale must be finite and non-negative");
        }
        if (!Double.isFinite(lastSourceTime)) {
            time = sourceTime;
            lastSourceTime = sourceTime;
            return time;
        }

        double delta = sourceTime - lastSourceTime;
        lastSourceTime = sourceTime;
        // A backwards or oversized jump resynchronizes with the source instead of scaling.
        if (delta < 0.0 || delta > maximumDelta) {
            time = sourceTime;
        } else {
            // A delta of 0.05 with scale 0.5 and minimumScale 0.2 adds 0.025. A scale of -1 with
            // minimumScale 0 adds nothing, so time never runs backwards here.
            time += delta * Math.max(scale, minimumScale);
        }
        return time;
    }

    public double time() {
        return time;
    }

    public boolean initialized() {
        return Double.isFinite(lastSourceTime);
    }

    /**
     * The next advance after this takes the first-call path and snaps to its source time.
     */
    public void reset() {
        time = 0.0;
        lastSourceTime = Double.NaN;
    }
}
