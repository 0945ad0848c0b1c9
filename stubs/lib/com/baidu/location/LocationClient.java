// Stand-in for Baidu location SDK's LocationClient (not served; the real SDK is native and network
// based). start() posts one fix to the registered listeners on the main thread: the city set for
// the run by setRunCity (locType 161, network fix), or a failure (locType 167) when none is set.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static volatile String runCity;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private volatile boolean started;

    /** Sets the city the device is in for this run; null means no fix can be had. */
    public static void setRunCity(String city) {
        runCity = city;
    }

    public LocationClient(Context context) {
    }

    /**
     * The option is dropped here, unlike the Baidu client, which applies it to its requests.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        String city = runCity;
        final BDLocation location = city != null ? new BDLocation(161, city) : new BDLocation(167, null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                List<BDLocationListener> targets;
                synchronized (LocationClient.this) {
                    targets = new ArrayList<>(listeners);
                }
                for (BDLocationListener listener : targets) listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    /** No hotspot information without a device: the request is not sent. */
    public boolean requestHotSpotState() {
        return false;
    }
}
