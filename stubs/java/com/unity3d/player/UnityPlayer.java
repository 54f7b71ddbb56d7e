// Stand-in for Unity's UnityPlayer, which can't be had: UnitySendMessage prints each message
// and keeps it in the static list sent, which the start and the tests read and clear.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    /** The messages in the order they were sent, e.g. "LOGIN_SUCCEED|token,user". */
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("Unity " + obj + "." + method + ": " + msg);
        sent.add(msg);
    }
}
