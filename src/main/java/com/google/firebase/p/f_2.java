package com.google.firebase.p;

import h.b_2;

public final class f_2 {

  public static String a() {
    try {
      // Returns null instead of propagating the error when the referenced class is missing at
      // runtime.
      return b_2.j_3.toString();
    } catch (NoClassDefFoundError exception) {
      return null;
    }
  }
}
