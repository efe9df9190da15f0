package com.google.firebase.p;

import kotlin.KotlinVersion;

public final class f_2 {

  public static String a() {
    try {
      // Returns null instead of propagating the error when the referenced class is missing at
      // runtime.
      return KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError exception) {
      return null;
    }
  }
}
