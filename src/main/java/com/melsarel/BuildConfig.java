package com.melsarel;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
