/*
 * Two kinds of update, each holding a text name equal to its constant's name; getByName maps such
 * text back to the constant.
 */
package br.com.prinevo.veronica.model;

import java.io.Serializable;

public enum UpdateType implements Serializable{
    NEED_UPDATE("NEED_UPDATE"),
    BLOCKED("BLOCKED");

    private String name;

    UpdateType(String name) {
        this.name = name;
    }

    /**
     * Returns null for any other text, including null, because equals on a constant's name is then
     * false.
     */
    public static UpdateType getByName(String name) {
        if (NEED_UPDATE.getName().equals(name)) {
            return NEED_UPDATE;
        } else if (BLOCKED.getName().equals(name)) {
            return BLOCKED;
        }

        return null;
    }

    public String getName() {
        return name;
    }
}
