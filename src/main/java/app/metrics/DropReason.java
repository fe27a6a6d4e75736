/*
 * Reason that events were dropped; the store saves its ordinal.
 */
package app.metrics;

public enum DropReason {
    MESSAGE_TOO_OLD
}
