/*
 * Names the seven section types as strings and collects them in VALID_SECTIONS, a HashSet, so a
 * type can be checked with contains; the match is case-sensitive.
 */
package br.com.bellalio.appstore.constants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SectionTypes {
    public static final String CATEGORY_LIST = "category_list";
    public static final String APP_LIST = "app_list";
    public static final String BANNERS = "banners";
    /**
     * Same string as CategoryIds.APPS_STORE_DESTAQUES, though the two live in different classes.
     */
    public static final String HIGHLIGHTS = "highlights";
    public static final String WEB_VIEW = "web_view";
    public static final String WEBVIEW_CONTEST = "webview_contest";
    public static final String CHARACTERS = "characters";

    public static final Set<String> VALID_SECTIONS = new HashSet<>(Arrays.asList(
            CATEGORY_LIST,
            APP_LIST,
            BANNERS,
            HIGHLIGHTS,
            WEB_VIEW,
            WEBVIEW_CONTEST,
            CHARACTERS));
}
