// Stand-in for the Apollo event bus: init and bind/unbind only, as nothing in the app emits events.
package com.lsxiao.apollo.core;

import android.content.Context;

import com.lsxiao.apollo.core.contract.ApolloBinder;

import io.reactivex.Scheduler;

public final class Apollo {

    private Apollo() {
    }

    public static void init(Scheduler receiveScheduler, Context context) {
    }

    public static ApolloBinder bind(Object subscriber) {
        return new ApolloBinder() {
            @Override
            public void unbind() {
            }
        };
    }
}
