// Stand-in for AdColony's custom message listener (AdColony is not served here).
package com.adcolony.sdk;

public interface AdColonyCustomMessageListener {
    void onAdColonyCustomMessage(AdColonyCustomMessage message);
}
