package com.elbenix.tpsvg;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
