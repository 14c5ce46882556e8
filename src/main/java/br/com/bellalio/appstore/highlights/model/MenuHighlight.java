/*
 * Wraps the "sections" array of the highlights menu JSON as a list of SectionHighlights.
 */
package br.com.bellalio.appstore.highlights.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuHighlight {

    @SerializedName("sections")
    private List<SectionHighlights> sections;

    public List<SectionHighlights> getSections() {
        return sections;
    }

    public void setSections(List<SectionHighlights> sections) {
        this.sections = sections;
    }
}
