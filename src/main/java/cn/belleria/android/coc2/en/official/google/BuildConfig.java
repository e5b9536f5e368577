package cn.belleria.android.coc2.en.official.google;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
