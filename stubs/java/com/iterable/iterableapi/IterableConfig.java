// Stand-in for the Iterable SDK's IterableConfig (com.iterable:iterableapi, not served here): the settings passed
// to IterableApi.initialize.
package com.iterable.iterableapi;

public class IterableConfig {
    final String pushIntegrationName;
    final boolean autoPushRegistration;
    final IterableInAppHandler inAppHandler;

    private IterableConfig(Builder builder) {
        pushIntegrationName = builder.pushIntegrationName;
        autoPushRegistration = builder.autoPushRegistration;
        inAppHandler = builder.inAppHandler;
    }

    public static class Builder {
        private String pushIntegrationName;
        private boolean autoPushRegistration = true;
        /**
         * Null unless set, so onSwitchToForeground shows nothing, whereas the real Builder
         * defaults to a handler that shows every message.
         */
        private IterableInAppHandler inAppHandler;

        public Builder() {
        }

        public Builder setPushIntegrationName(String pushIntegrationName) {
            this.pushIntegrationName = pushIntegrationName;
            return this;
        }

        public Builder setAutoPushRegistration(boolean enabled) {
            this.autoPushRegistration = enabled;
            return this;
        }

        public Builder setInAppHandler(IterableInAppHandler inAppHandler) {
            this.inAppHandler = inAppHandler;
            return this;
        }

        public IterableConfig build() {
            return new IterableConfig(this);
        }
    }
}
