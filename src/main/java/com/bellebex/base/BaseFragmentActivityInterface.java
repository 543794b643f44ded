/*
 * Single-method contract letting callers ask an activity to switch fragments by integer position.
 */
package com.bellebex.base;

public interface BaseFragmentActivityInterface {
    public void switchToFragment(int position);
}
