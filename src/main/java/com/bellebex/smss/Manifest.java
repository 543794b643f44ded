/*
 * Holds the app's custom maps receive permission name as a constant.
 */
package com.bellebex.smss;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String MAPS_RECEIVE="com.bellebex.smss.permission.MAPS_RECEIVE";
  }
}
