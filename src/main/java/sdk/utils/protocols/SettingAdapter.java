package sdk.utils.protocols;

/**
 * Marks the source of the user's settings handed to the builders.
 */
public interface SettingAdapter {
}
