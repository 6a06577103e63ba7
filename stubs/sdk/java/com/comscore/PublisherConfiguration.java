// Stand-in for comScore Analytics (com.comscore:android-analytics, not served by the registry):
// a publisher client's settings.
package com.comscore;

public class PublisherConfiguration extends ClientConfiguration {
    private PublisherConfiguration() {
    }

    public static class Builder {
        public Builder publisherId(String publisherId) {
            return this;
        }

        public PublisherConfiguration build() {
            return new PublisherConfiguration();
        }
    }
}
