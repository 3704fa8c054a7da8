// Stand-in for the Mono runtime's peer interface (a host program, not rebuilt here): a Java
// peer keeps the Java references that its managed object holds.
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
