package my.test.models_app;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
