/*
 * Empty abstract class in the camera hub package; it declares no members.
 */
package com.brirolin.module.camera.hub;

public abstract class CameraHubBase {
}
