// Stand-in for the Flutter engine (not rebuilt here): it holds the Dart executor whose
// messenger carries method calls between the Dart side and the platform channels.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
