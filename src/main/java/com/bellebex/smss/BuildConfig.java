package com.bellebex.smss;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
