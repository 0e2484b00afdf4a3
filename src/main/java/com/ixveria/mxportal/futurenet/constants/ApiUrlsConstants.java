package com.ixveria.mxportal.futurenet.constants;

import java.util.HashMap;
import java.util.Map;

public class ApiUrlsConstants {

    // The headers that every portal call starts with; each caller adds its own (DEVICE, TOKEN, ...)
    public static Map<String, String> urlHeaderMap() {
        // A fresh mutable map on each call, so added headers never carry over.
        return new HashMap<String, String>();
    }
}
