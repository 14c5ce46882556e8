/*
 * Converts the stored UpdateData to and from JSON text, with one Gson instance held in a field and
 * used for both directions.
 */
package br.com.prinevo.veronica.repository.impl;

import br.com.prinevo.veronica.model.UpdateData;
import br.com.prinevo.veronica.repository.JsonConverter;

import com.google.gson.Gson;

/**
 * JsonConverter for the stored UpdateData, backed by Gson.
 */
public class GsonConverter implements JsonConverter<UpdateData> {

    private final Gson gson = new Gson();

    @Override
    public String toJson(UpdateData data) {
        return gson.toJson(data);
    }

    @Override
    public UpdateData fromJson(Class<UpdateData> tClass, String data) {
        // Gson takes the text first and the target class second, the reverse of this method's
        // parameter order.
        return gson.fromJson(data, tClass);
    }
}
