// Stand-in for the Architectury API, not the real class: only what the library calls.
package dev.architectury.event;

/** A listener's answer: pass on to the next listener, or interrupt with a value. */
public final class EventResult {
    private static final EventResult PASS = new EventResult(false, null);
    private static final EventResult TRUE = new EventResult(true, true);
    private final boolean interrupt;
    private final Boolean value;

    private EventResult(boolean interrupt, Boolean value) {
        this.interrupt = interrupt;
        this.value = value;
    }

    public static EventResult pass() {
        return PASS;
    }

    public static EventResult interruptTrue() {
        return TRUE;
    }

    public boolean interruptsFurtherEvaluation() {
        return interrupt;
    }

    public Boolean value() {
        return value;
    }

    @Override
    public String toString() {
        return interrupt ? "interrupt " + value : "pass";
    }
}
