/*
 * Converts java.util.Date to and from JSON strings for Gson: write formats any non-null date, and
 * read turns a JSON null or an empty string into null, parses anything else and rethrows a parse
 * failure as an IOException.
 */
package com.belnoza.android.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates on the wire: "yyyy-MM-dd'T'HH:mm:ss" in UTC. null and "" read as null.
 */
public class DateAdapter extends TypeAdapter<Date> {

    /**
     * Built fresh on each call because SimpleDateFormat keeps mutable state and is not
     * thread-safe.
     */
    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(format().format(value));
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        // A JSON null has to be consumed with nextNull before returning, or the reader stays on
        // that token.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String text = in.nextString();
        if (text.isEmpty()) {
            return null;
        }
        try {
            return format().parse(text);
        } catch (ParseException e) {
            throw new IOException("Data inválida: " + text, e);
        }
    }
}
