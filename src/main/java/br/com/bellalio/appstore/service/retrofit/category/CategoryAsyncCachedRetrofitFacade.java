/*
 * Loads the category list with cache-first delivery. It builds the call and hands it to the
 * inherited enqueue.
 */
package br.com.bellalio.appstore.service.retrofit.category;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.model.CategoryResponseBean;
import br.com.bellalio.appstore.service.retrofit.CacheCallback;
import br.com.bellalio.appstore.service.retrofit.RetrofitCacheFacade;
import br.com.bellalio.appstore.service.retrofit.category.interfaces.ApiCategory;

import retrofit2.Retrofit;

public class CategoryAsyncCachedRetrofitFacade extends RetrofitCacheFacade<CategoryResponseBean> {

    /**
     * Uses the application's cached Retrofit client, fixed when the facade is constructed.
     */
    private final Retrofit retrofit = AppStoreApplication.getInstance().provideCachedRetrofitInstance();

    /**
     * The callback may fire twice: first onCacheSuccess with the stored CategoryResponseBean, then
     * the network result. getType resolves CategoryResponseBean from this class's superclass.
     */
    public void loadCategoryList(CacheCallback<CategoryResponseBean> callback){
        enqueue(retrofit.create(ApiCategory.class)
                .getCategoryResponseBeanFromUrl(AppStoreApplication.getInstance().getRestFactory()
                                .providesRestAdapter().providesWebServiceApi().getUrlCategoryList(),
                        AppStoreApplication.getInstance().getRestFactory()
                                .providesRestAdapter().getAuthHeaders()), callback);
    }
}
