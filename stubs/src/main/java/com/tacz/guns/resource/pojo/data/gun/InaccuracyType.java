// Stands in for the gun mod's InaccuracyType: the stances a gun's spread and recoil depend on.
package com.tacz.guns.resource.pojo.data.gun;

public enum InaccuracyType { STAND, MOVE, SNEAK, LIE, AIM }
