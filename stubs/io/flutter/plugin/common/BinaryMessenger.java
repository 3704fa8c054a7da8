// Stand-in for the Flutter engine's binary messenger (not rebuilt here): it keeps the handler
// set for each channel name and delivers a method call that the Dart side sends on a channel
// to that handler, which may answer it once, as in the engine.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    /**
     * Flutter's BinaryMessenger is an interface sending ByteBuffer messages; this stub class hands
     * MethodCall objects to handlers directly.
     */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** The Dart side's call on a channel; false when no handler is set for it. */
    public boolean send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onMethodCall(call, new OneReply(result));
        return true;
    }

    /** A call's result that, as the engine's reply, takes one answer: a second one throws. */
    private static final class OneReply implements MethodChannel.Result {
        private final MethodChannel.Result result;
        private boolean replied;

        OneReply(MethodChannel.Result result) {
            this.result = result;
        }

        private void reply() {
            if (replied) {
                throw new IllegalStateException("Reply already submitted");
            }
            replied = true;
        }

        @Override
        public void success(Object value) {
            reply();
            result.success(value);
        }

        @Override
        public void notImplemented() {
            reply();
            result.notImplemented();
        }
    }
}
