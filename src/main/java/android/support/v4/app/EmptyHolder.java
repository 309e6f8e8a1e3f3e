/*
 * An empty final class with no members or behaviour.
 */
package android.support.v4.app;

public final class EmptyHolder {}
