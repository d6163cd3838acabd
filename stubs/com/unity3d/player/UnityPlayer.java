// Stand-in for the Unity engine's UnityPlayer: records each message sent to a game object.
// Test calls: UnityPlayer.testMessages() -> List<String[]> ({gameObject, method, message}); testMessages().clear().
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    private static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(new String[]{gameObject, method, message});
    }

    public static List<String[]> testMessages() {
        return messages;
    }
}
