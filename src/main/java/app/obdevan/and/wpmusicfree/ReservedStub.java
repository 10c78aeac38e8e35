/*
 * Public final class that declares no fields or methods.
 */
package app.obdevan.and.wpmusicfree;

public final class ReservedStub {
}
