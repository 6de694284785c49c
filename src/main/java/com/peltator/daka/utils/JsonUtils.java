/*
 * Reads text assets and parses JSON lists, using a new Gson for each parse.
 */
package com.peltator.daka.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class JsonUtils {

    /**
     * Reads an asset as UTF-8 text.
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            // readLine drops line breaks, so the lines are joined with no separator. This suits
            // JSON, where breaks are only whitespace between tokens.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            // On a read failure the error is printed and whatever was read so far is returned,
            // possibly an empty string.
            e.printStackTrace();
        }
        return builder.toString();
    }

    public static <T> List<T> JsonToList(String json, Type type) {
        // type must be a full generic type, such as a TypeToken's; a raw List type makes Gson
        // return maps as elements.
        return new Gson().fromJson(json, type);
    }
}
