/*
 * Single-method callback that IPlat's ad calls use to report a boolean outcome.
 */
package sdk.extend.protocols;

public interface AdsClose {
     void OnEvent(boolean complete);
}
