// Stand-in for comScore Analytics (com.comscore:android-analytics, not served by the registry):
// a measurement client's settings.
package com.comscore;

public class ClientConfiguration {
}
