package ir.obvevik.rahian;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
