/*
 * Gson target that maps the JSON key characters onto the sections list of SectionCharacters; the
 * annotation alone keeps that key if the field is renamed.
 */
package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Characters {

    @SerializedName("characters")
    private List<SectionCharacters> sections;

    public List<SectionCharacters> getSections() {
        return sections;
    }

    public void setSections(List<SectionCharacters> section) {
        this.sections = section;
    }

}
