package com.lorvatro.videoplayer;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
