// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), which cannot be had
// here. Callers only name the type (an unused field), so it has no members.
package com.baidu.location;

/**
 * The location client; only named by its callers.
 */
public class LocationClient {
}
