// Stand-in for the Mono runtime's registration (a host program, not rebuilt here). register
// checks each entry of a peer's method table against the class's declared native methods, by
// name and JNI signature as the real binding does, and keeps the table. Binding the natives to
// managed code is the Mono runtime's alone: no JVM can do it.
package mono.android;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Runtime {
    private static final Map<Class<?>, String> managedTypes = new ConcurrentHashMap<>();
    private static final Map<Class<?>, String> methodTables = new ConcurrentHashMap<>();

    private Runtime() {
    }

    /** Entries are "name:JNI signature:handler getter:invoker type", one a line. */
    public static void register(String managedType, Class<?> javaClass, String methods) {
        for (String entry : methods.split("\n")) {
            if (entry.isEmpty()) {
                continue;
            }
            String[] parts = entry.split(":", 3);
            if (parts.length < 3 || findNative(javaClass, parts[0], parts[1]) == null) {
                throw new IllegalArgumentException(
                        "No native method matches '" + entry + "' in " + javaClass.getName());
            }
        }
        managedTypes.put(javaClass, managedType);
        methodTables.put(javaClass, methods);
    }

    public static String getManagedType(Class<?> javaClass) {
        return managedTypes.get(javaClass);
    }

    public static String getMethodTable(Class<?> javaClass) {
        return methodTables.get(javaClass);
    }

    private static Method findNative(Class<?> javaClass, String name, String signature) {
        for (Method method : javaClass.getDeclaredMethods()) {
            if (Modifier.isNative(method.getModifiers()) && method.getName().equals(name)
                    && signature.equals(jniSignature(method))) {
                return method;
            }
        }
        return null;
    }

    private static String jniSignature(Method method) {
        StringBuilder signature = new StringBuilder("(");
        for (Class<?> parameter : method.getParameterTypes()) {
            signature.append(descriptor(parameter));
        }
        return signature.append(')').append(descriptor(method.getReturnType())).toString();
    }

    private static String descriptor(Class<?> type) {
        if (type.isArray()) {
            return "[" + descriptor(type.getComponentType());
        }
        if (!type.isPrimitive()) {
            return "L" + type.getName().replace('.', '/') + ";";
        }
        if (type == boolean.class) return "Z";
        if (type == byte.class) return "B";
        if (type == char.class) return "C";
        if (type == short.class) return "S";
        if (type == int.class) return "I";
        if (type == long.class) return "J";
        if (type == float.class) return "F";
        if (type == double.class) return "D";
        return "V";
    }
}
