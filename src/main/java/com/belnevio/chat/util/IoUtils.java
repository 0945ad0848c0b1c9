/*
 * Closes any number of resources, skipping nulls and ignoring IOException.
 */
package com.belnevio.chat.util;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {

    private IoUtils() {
    }

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                // Each close is tried on its own, so one failure does not stop the rest.
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
