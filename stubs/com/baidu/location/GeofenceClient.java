package com.baidu.location;

/**
 * Stand-in for the location SDK's geofence client; the lobby only declares a field of this type.
 */
public class GeofenceClient {
}
