/*
 * Names the two ways a view can relate to the tracked ad views while the tree is walked.
 */
package exposure.tracking;

/**
 * Where a view lies relative to the tracked ad views: on the path from a root down to an ad, or
 * drawn before the ad and so beneath it. ViewRegistry.getLocation gives null for a view that is
 * neither, one drawn after an ad that may cover it.
 */
public enum ViewLocation {
    PARENT_VIEW,
    UNDERLYING_VIEW
}
