/*
 * Priorities indexed by ordinal: fromValue(1) gives VERY_LOW, and an out-of-range value throws.
 */
package app.priority;

public enum PriorityMapping {
    DEFAULT,
    VERY_LOW,
    HIGHEST;

    public static PriorityMapping fromValue(int value) {
        return values()[value];
    }
}
