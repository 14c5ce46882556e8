/*
 * Mutable holder for one CategoryV2. The constructor sets the category and setCategory can replace
 * it later, so code holding the same instance sees the newer value.
 */
package br.com.bellalio.appstore.events;

import br.com.bellalio.appstore.model.CategoryV2;

public class LoadCharactersSuccess {

    private CategoryV2 category;

    public LoadCharactersSuccess(CategoryV2 category) {
        this.category = category;
    }

    public CategoryV2 getCategory() {
        return category;
    }

    public void setCategory(CategoryV2 category) {
        this.category = category;
    }

}
