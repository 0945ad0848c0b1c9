/*
 * Static pass-throughs to Locale defaults and Build constants, giving the device's language,
 * available locales, OS release, model and brand, with no caching or processing.
 */
package com.belnevio.chat.util;

import android.os.Build;

import java.util.Locale;

/**
 * Tools for getting information about the device.
 */
public class DeviceInfo {

  public DeviceInfo() {
  }

  public static String getLanguage() {
    return Locale.getDefault().getLanguage();
  }

  public static Locale[] getAvailableLocales() {
    return Locale.getAvailableLocales();
  }

  public static String getSystemVersion() {
    return Build.VERSION.RELEASE;
  }

  public static String getModel() {
    return Build.MODEL;
  }

  public static String getBrand() {
    return Build.BRAND;
  }
}
