package com.jalvovex.app;

public final class BuildConfig {
   public static final String APPLICATION_ID = "com.jalvovex.app";
   public static final String BUILD_TYPE = "release";
   public static final boolean DEBUG = false;
   public static final String FLAVOR = "official";
   public static final String CHANNEL = "official";
   public static final int VERSION_CODE = 6;
   public static final String VERSION_NAME = "";
}
