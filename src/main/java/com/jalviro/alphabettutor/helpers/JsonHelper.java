package com.jalviro.alphabettutor.helpers;

import com.jalviro.alphabettutor.utils.PathRecorder;
import com.google.gson.Gson;

public class JsonHelper {
    /**
     * A new Gson is built on each call; the JSON shape follows PathRecorder's fields, so renaming
     * a field breaks stored data.
     */
    public static String convertToJson(PathRecorder mPath) {
        Gson mGson = new Gson();
        String json = mGson.toJson(mPath);
        return json;
    }

    /**
     * Gson returns null for null input, so callers must handle a null PathRecorder.
     */
    public static PathRecorder convertFromJson(String json) {
        Gson mGson = new Gson();
        PathRecorder mPath = mGson.fromJson(json, PathRecorder.class);
        return mPath;
    }
}
