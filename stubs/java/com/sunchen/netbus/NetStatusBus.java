/*
 * Replacement for the netbus library (not served): watches connectivity through ConnectivityManager and calls each
 * registered object's @NetSubscribe methods with the current NetType on the main thread, once when it registers
 * and again on each change.
 */
package com.sunchen.netbus;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sunchen.netbus.annotation.NetSubscribe;
import com.sunchen.netbus.type.NetType;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetStatusBus {
    private static final NetStatusBus instance = new NetStatusBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private ConnectivityManager connectivityManager;

    public static NetStatusBus getInstance() {
        return instance;
    }

    public void init(Application application) {
        connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                postAll();
            }

            @Override
            public void onLost(Network network) {
                postAll();
            }
        });
    }

    public void register(Object subscriber) {
        subscribers.add(subscriber);
        post(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    private void postAll() {
        for (Object subscriber : subscribers) {
            post(subscriber);
        }
    }

    private void post(final Object subscriber) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!subscribers.contains(subscriber)) {
                    return;
                }
                NetType netType = currentNetType();
                for (Method method : subscriber.getClass().getMethods()) {
                    if (method.isAnnotationPresent(NetSubscribe.class)) {
                        try {
                            method.invoke(subscriber, netType);
                        } catch (ReflectiveOperationException e) {
                            Log.w("NetStatusBus", e);
                        }
                    }
                }
            }
        });
    }

    private NetType currentNetType() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetType.MOBILE : NetType.NONE;
    }
}
