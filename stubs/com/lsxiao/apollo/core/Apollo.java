// Stand-in for the Apollo event bus: init and bind/unbind only, as nothing in the app emits events.
package com.lsxiao.apollo.core;

import android.content.Context;

import com.lsxiao.apollo.core.contract.ApolloBinder;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import io.reactivex.Scheduler;

public final class Apollo {

    private static final Set<Object> BOUND = Collections.synchronizedSet(
            Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));

    private Apollo() {
    }

    public static void init(Scheduler receiveScheduler, Context context) {
    }

    public static ApolloBinder bind(final Object subscriber) {
        BOUND.add(subscriber);
        return new ApolloBinder() {
            @Override
            public void unbind() {
                BOUND.remove(subscriber);
            }
        };
    }
}
