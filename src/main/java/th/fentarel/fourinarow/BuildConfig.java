package th.fentarel.fourinarow;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
