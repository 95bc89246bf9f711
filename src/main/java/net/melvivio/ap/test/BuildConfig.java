package net.melvivio.ap.test;

public final class BuildConfig {
}
