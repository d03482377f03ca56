package com.melsarel.bluetooth;

/**
 * Only the type of DeviceControlActivity's unused field vg; nothing creates or uses one.
 */
public class ViewGallery {
}
