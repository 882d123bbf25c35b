package com.bratenix.welcomepiramhotel;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
