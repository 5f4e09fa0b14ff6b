// Stand-in for the Baidu location SDK's LocationClient (no package registry serves it). The code only
// declares a field of this type and never makes one, so it has no members.
package com.baidu.location;

public class LocationClient {
}
