/*
 * Root of the highlights JSON, where the "menu" object maps to a MenuHighlight.
 */
package br.com.bellalio.appstore.highlights.model;

import com.google.gson.annotations.SerializedName;

public class Highlights {

    @SerializedName("menu")
    public MenuHighlight menu;

    public MenuHighlight getMenu() {
        return menu;
    }

    public void setMenu(MenuHighlight menu) {
        this.menu = menu;
    }
}
