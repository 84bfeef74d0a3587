/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * The pending result of a task handed to the SDK's executor.
 */
package app.concurrent;

import java.util.concurrent.Future;

public interface PendingResult extends Future<Object> {
}
