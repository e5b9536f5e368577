package com.belleria.pay.activity;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
