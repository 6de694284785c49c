/*
 * Turns values into JSON text and back through one static Gson that carries a Date adapter. Both
 * helpers return null for null input without calling Gson, so a null column and a null field map
 * to each other.
 */
package com.peltator.daka.greendao.Converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;

/**
 * The Gson the converters share. Dates are written as epoch milliseconds, so a date read back
 * equals the one stored.
 */
class GsonText {
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            if (value == null) out.nullValue();
            else out.value(value.getTime());
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            // A JSON null has to be consumed with nextNull before returning, or the reader stays
            // on that token and the rest of the read fails.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // Any other token must be numeric; text that is not a number makes nextLong throw.
            return new Date(in.nextLong());
        }
    }).create();

    static String toText(Object value) {
        return value == null ? null : GSON.toJson(value);
    }

    static <T> T fromText(String text, Type type) {
        return text == null ? null : GSON.<T>fromJson(text, type);
    }
}
