package cz.elnotra.learncars;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
