package com.garnelor.eyw.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;
import rxhttp.wrapper.exception.ParseException;
import rxhttp.wrapper.parse.Parser;

/**
 * Reads the {code, msg, data} envelope. Code 0 gives data as the given type; any other code is
 * thrown as ParseException(code as text, msg), which ErrorInfo turns into a message.
 */
public class ResponseParser<T> implements Parser<T> {
    private final Type type;

    public ResponseParser(Type type) {
        this.type = type;
    }

    @Override
    public T onParse(Response response) throws IOException {
        Gson gson = new Gson();
        Envelope envelope = gson.fromJson(response.body().string(), Envelope.class);
        if (envelope.code != 0) {
            throw new ParseException(String.valueOf(envelope.code), envelope.msg, response);
        }
        // data stays a JSON tree until here, so it is converted once, straight to the wanted type.
        return gson.fromJson(envelope.data, type);
    }

    private static class Envelope {
        private int code;
        private String msg;
        private JsonElement data;
    }
}
