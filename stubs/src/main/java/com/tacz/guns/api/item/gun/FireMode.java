// Stands in for the gun mod's FireMode: how a gun fires.
package com.tacz.guns.api.item.gun;

public enum FireMode { SEMI, AUTO, BURST }
