// Stand-in for comScore Analytics (com.comscore:android-analytics, not served by the registry):
// the settings given before start; nothing reads them back.
package com.comscore;

public class Configuration {
    Configuration() {
    }

    public void setApplicationName(String name) {
    }

    public void setApplicationVersion(String version) {
    }

    public void addClient(ClientConfiguration client) {
    }
}
