// Stand-in for Segment's Firebase integration (com.segment.analytics.android.integrations:firebase), not served here.
// Firebase Analytics is not in the app, so the factory creates no integration; Segment then sends events itself only.
package com.segment.analytics.android.integrations.firebase;

import com.segment.analytics.Analytics;
import com.segment.analytics.ValueMap;
import com.segment.analytics.integrations.Integration;

public class FirebaseIntegration {
    /** The key of this integration in the Segment project settings. */
    static final String FIREBASE_KEY = "Firebase";

    public static final Integration.Factory FACTORY = new Integration.Factory() {
        @Override
        public Integration<?> create(ValueMap settings, Analytics analytics) {
            // Segment skips a factory that returns null ("couldn't create integration").
            return null;
        }

        @Override
        public String key() {
            return FIREBASE_KEY;
        }
    };

    private FirebaseIntegration() {
    }
}
