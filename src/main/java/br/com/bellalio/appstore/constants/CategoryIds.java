/*
 * Gathers category identifiers as String constants: slug-like ids for featured areas and one
 * numeric list id.
 */
package br.com.bellalio.appstore.constants;

public class CategoryIds {

    // Featured
    public static final String APPS_STORE_APPS_AMOSTRA = "apps-store-amostra";
    /**
     * Most ids share the apps-store- prefix, but this one and APPS_STORE_APPS_FREE and
     * APPS_STORE_DESTAQUES do not, so a prefix test cannot pick out featured ids.
     */
    public static final String APPS_STORE_CATEGORIAS = "categories";
    public static final String APPS_STORE_JOGOS = "apps-store-jogos";
    public static final String APPS_STORE_BAIXADOS = "apps-store-baixados";
    public static final String APPS_STORE_LANCAMENTOS = "apps-store-lancamentos";
    public static final String APPS_STORE_MAIS_BAIXADOS = "apps-store-mais-baixados";
    public static final String APPS_STORE_APPS_FREE = "appsgratis";
    public static final String APPS_STORE_RECOMENDADOS = "apps-store-recomendados";
    public static final String APPS_STORE_WIDGET = "apps-store-widget";
    public static final String APPS_STORE_DESTAQUES = "highlights";

    // Lists
    public static final String CATEGORY_TOP_10 = "624480";

}
