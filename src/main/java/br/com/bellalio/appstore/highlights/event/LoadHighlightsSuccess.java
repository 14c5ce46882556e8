/*
 * Event that carries the loaded highlight sections together with the alias of the section they
 * belong to. Both values are set in the constructor and can be replaced later through setters.
 */
package br.com.bellalio.appstore.highlights.event;

import br.com.bellalio.appstore.highlights.model.SectionHighlights;

import java.util.List;

public class LoadHighlightsSuccess {

    private List<SectionHighlights> mSections;
    private String mSectionAlias;


    public String getSectionAlias() {
        return mSectionAlias;
    }

    public void setSectionAlias(String mSectionAlias) {
        this.mSectionAlias = mSectionAlias;
    }

    public LoadHighlightsSuccess(List<SectionHighlights> sections, String sectionAlias) {
        mSections = sections;
        this.mSectionAlias = sectionAlias;
    }

    public List<SectionHighlights> getSections() {
        return mSections;
    }

    public void setSections(List<SectionHighlights> sections) {
        mSections = sections;
    }

    @Override
    public String toString() {
        // The text lists only the sections; the alias is left out.
        return "LoadHighlightsSuccess{" +
                "mSections=" + mSections +
                '}';
    }
}
