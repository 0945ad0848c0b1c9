package com.belnevio.chat.util;

import android.os.Build;

import java.util.Locale;

/**
 * Tools for getting information about the device.
 */
public class DeviceInfo {

  public DeviceInfo() {
  }

  public static String getLanguage2() {
    // Returns only the language code of the default locale, without a country.
    return Locale.getDefault().getLanguage();
  }

  public static Locale[] getAvailableLocales() {
    return Locale.getAvailableLocales();
  }

  public static String getSystemVersion() {
    // RELEASE is the user-visible version string, not the API level.
    String version = Build.VERSION.RELEASE;
    return version;
  }

  public static String getModel() {
    String model = Build.MODEL;
    return model;
  }

  public static String getBrand() {
    String brand = Build.BRAND;
    return brand;
  }
}
