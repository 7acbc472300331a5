/*
 * Exposes the shared CameraHub instance as a constant that is fetched once, when this class is
 * initialised.
 */
package com.brirolin.module.camera.hub;

public abstract class CameraHubHolder {
    public static final CameraHub cameraHub = CameraHub.getInstance();
}
