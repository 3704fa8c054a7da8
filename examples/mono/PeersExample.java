package mono;

import mono.android.Runtime;
import mono.android.TypeManager;
import org.junit.Test;

/**
 * Builds a few Java peers and prints the method table and managed type each one registered.
 * Run: mvn -q test -Dtest=PeersExample
 */
public class PeersExample {
    @Test
    public void buildPeers() {
        // Each peer is built with its no-argument constructor; the registration is then read from
        // its class.
        Object[] peers = {
            new mono.com.applovin.sdk.AppLovinAdLoadListenerImplementor(),
            new mono.com.applovin.mediation.MaxAdListenerImplementor(),
            new mono.com.applovin.impl.sdk.array.ArrayService_DirectDownloadListenerImplementor(),
            new mono.com.adcolony.sdk.AdColonyCustomMessageListenerImplementor(),
        };
        for (Object peer : peers) {
            System.out.println(peer.getClass().getName());
            System.out.println("  registered as: " + Runtime.getManagedType(peer.getClass()));
            System.out.println("  activated as:  " + TypeManager.getActivatedType(peer));
            // The method table is newline-separated text, printed one entry to a line.
            for (String entry : Runtime.getMethodTable(peer.getClass()).split("\n")) {
                System.out.println("  method: " + entry);
            }
        }
    }
}
