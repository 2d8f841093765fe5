package cz.elnotra.learnfruit;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
