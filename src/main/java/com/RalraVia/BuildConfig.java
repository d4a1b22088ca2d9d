package com.RalraVia;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
