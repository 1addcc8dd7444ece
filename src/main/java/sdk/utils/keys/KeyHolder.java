/*
 * Mutable holder for one public string key, with no behavior.
 */
package sdk.utils.keys;

public class KeyHolder {
    public String key;
}
