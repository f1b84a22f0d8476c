// Stand-in for the mobile ads SDK: a request holds what the app asked for; no network sees it.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

    final boolean childDirected;
    final Bundle networkExtras;
    final List<String> testDevices;

    private AdRequest(Builder builder) {
        childDirected = builder.childDirected;
        networkExtras = builder.networkExtras;
        testDevices = builder.testDevices;
    }

    public static class Builder {
        private boolean childDirected;
        private final Bundle networkExtras = new Bundle();
        private final List<String> testDevices = new ArrayList<String>();

        public Builder a(boolean tagForChildDirected) {
            childDirected = tagForChildDirected;
            return this;
        }

        public Builder a(Class<?> adapter, Bundle extras) {
            networkExtras.putBundle(adapter.getName(), extras);
            return this;
        }

        public Builder b(String testDevice) {
            testDevices.add(testDevice);
            return this;
        }

        public AdRequest a() {
            return new AdRequest(this);
        }
    }
}
