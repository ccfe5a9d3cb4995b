// Stand-in for Kuaishou's OAIDProxy (the Turbo attribution SDK asks the app for the device's OAID through it).
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
