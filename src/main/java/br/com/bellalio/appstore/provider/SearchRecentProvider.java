/*
 * Keeps recent search queries as suggestions by registering its authority and query-only database
 * mode with the Android base provider on construction.
 */
package br.com.bellalio.appstore.provider;

import android.content.SearchRecentSuggestionsProvider;

public class SearchRecentProvider extends SearchRecentSuggestionsProvider {

    public final static String AUTHORITY = "br.com.bellalio.appstore.provider.SearchRecentProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public SearchRecentProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
