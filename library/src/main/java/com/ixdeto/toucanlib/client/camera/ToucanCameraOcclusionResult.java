package com.ixdeto.toucanlib.client.camera;

/**
 * What the caller's occlusion checks found between the camera and its target.
 */
public record ToucanCameraOcclusionResult(boolean playerBlocksCameraRay, boolean targetVisibilityCompromised) {
}
