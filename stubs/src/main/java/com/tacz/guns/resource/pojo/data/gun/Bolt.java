// Stands in for the gun mod's Bolt: whether a gun fires from an open or a closed bolt.
package com.tacz.guns.resource.pojo.data.gun;

public enum Bolt { OPEN_BOLT, CLOSED_BOLT }
