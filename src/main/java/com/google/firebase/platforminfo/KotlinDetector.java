/*
 * Gives the version of the Kotlin standard library found at runtime as text, or null when that
 * library is not on the classpath.
 */
package com.google.firebase.platforminfo;

import kotlin.KotlinVersion;

public final class KotlinDetector {

  public static String detectVersion() {
    try {
      // Returns null instead of propagating the error when the referenced class is missing at
      // runtime.
      return KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError exception) {
      return null;
    }
  }
}
