/*
 * Converts a PathRecorder to and from JSON with Gson, creating a new Gson instance on each call.
 */
package com.jalviro.alphabettutor.helpers;

import com.jalviro.alphabettutor.utils.PathRecorder;
import com.google.gson.Gson;

public class JsonHelper {
    public static String convertToJson(PathRecorder pathRecorder) {
        return new Gson().toJson(pathRecorder);
    }

    public static PathRecorder convertFromJson(String json) {
        return new Gson().fromJson(json, PathRecorder.class);
    }
}
