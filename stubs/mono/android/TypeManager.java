// Stand-in for the Mono runtime's type manager (a host program, not rebuilt here): Activate
// records which managed type each Java peer was activated as. Creating the managed object is
// the Mono runtime's alone.
package mono.android;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class TypeManager {
    private static final Map<Object, String> activated = Collections.synchronizedMap(new WeakHashMap<>());

    private TypeManager() {
    }

    public static void Activate(String managedType, String signature, Object peer, Object[] arguments) {
        activated.put(peer, managedType);
    }

    public static String getActivatedType(Object peer) {
        return activated.get(peer);
    }
}
