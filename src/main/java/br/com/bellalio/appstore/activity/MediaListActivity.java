package br.com.bellalio.appstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.constants.ExtraNames;
import br.com.bellalio.appstore.fragment.MediaListCardFragment;
import br.com.bellalio.appstore.model.CategoryBean;
import br.com.bellalio.appstore.view.AppsListView;

/**
 * The apps of one category (a home section's "see all", a category, a highlight button), as a
 * card grid paged by MediaListCardFragment. The category's name is the screen title and its id
 * the alias the list is asked by.
 */
public class MediaListActivity extends BaseActivity {

    /**
     * Tag of the card list fragment added below.
     */
    private static final String TAG_LIST = "fragMediaListCard";

    /**
     * The category travels as a serializable extra and is read back with getSerializableExtra.
     */
    public static void start(Activity activity, CategoryBean category) {
        Intent intent = new Intent(activity, MediaListActivity.class);
        intent.putExtra(ExtraNames.EXTRA_CATEGORY, category);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_screen_generic, false);

        CategoryBean category = (CategoryBean) getIntent().getSerializableExtra(ExtraNames.EXTRA_CATEGORY);
        // Without a category there is neither a title nor a list alias, so the screen closes at
        // once. The return keeps initActionBar from reading a null.
        if (category == null) {
            finish();
            return;
        }
        initActionBar(category.name, true);

        // After a recreation the fragment manager brings the list back by itself.
        if (savedInstanceState == null) {
            mFragmentManager.beginTransaction()
                    .add(R.id.screen_home_content,
                            MediaListCardFragment.newInstance(category.id, AppsListView.MEDIA_LIST_TYPE_GRID),
                            TAG_LIST)
                    .commit();
        }
    }
}
