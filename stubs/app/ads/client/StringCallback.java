/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * A callback handed one string; the answer tells whether it was handled.
 */
package app.ads.client;

public interface StringCallback {

    boolean handle(String value);
}
