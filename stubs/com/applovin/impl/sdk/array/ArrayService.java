// Stand-in for AppLovin's ArrayService, which the served applovin-sdk 11.5.3 lacks: only the
// listener that a Java peer implements.
package com.applovin.impl.sdk.array;

public class ArrayService {
    public interface DirectDownloadListener {
        void onAppDetailsDismissed();

        void onAppDetailsDisplayed();

        void onFailure();
    }
}
