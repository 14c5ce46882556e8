package br.com.bellalio.appstore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.adapter.CategoryCardAdapter;
import br.com.bellalio.appstore.constants.ExtraNames;
import br.com.bellalio.appstore.fragment.api.AppFragment;
import br.com.bellalio.appstore.model.CategoryBean;
import br.com.bellalio.appstore.model.CategoryV2;
import br.com.bellalio.appstore.presenter.CharactersPresenter;
import br.com.bellalio.appstore.view.CharacterView;

import java.util.ArrayList;

/**
 * A category pushed by a notification or a highlight (content type 8): the category-by-id service
 * (through the characters presenter, whose view is any single category) gives its sub-categories,
 * shown as cards; a card opens that category's apps.
 */
public class CategoryVisualizationActivity extends BaseActivity implements CharacterView,
        CategoryCardAdapter.OnCategoryCardClick {

    private static final String STATE_CATEGORY = "stateCategory";
    private static final int COLUMNS = 3;

    private String mCategoryId;
    private CategoryV2 mCategory;
    private CharactersPresenter mPresenter;

    private AppFragment mPanels;
    private RecyclerView mList;

    /**
     * The context may be a receiver's, so the screen starts in a new task when it is not an
     * activity.
     */
    public static void startActivity(Context context, String categoryId) {
        Intent intent = new Intent(context, CategoryVisualizationActivity.class);
        intent.putExtra(ExtraNames.EXTRA_MEDIA_SEARCH_ID, categoryId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_screen_category_visualization, false);
        initActionBar("", true);

        mCategoryId = getIntent().getStringExtra(ExtraNames.EXTRA_MEDIA_SEARCH_ID);
        if (TextUtils.isEmpty(mCategoryId)) {
            finish();
            return;
        }

        mList = (RecyclerView) findViewById(R.id.appstore_screen_category_visualization_list);
        mList.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        mPanels = new AppFragment(findViewById(R.id.appstore_screen_category_visualization_root), mList);
        mPanels.setErrorButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadContent();
            }
        });

        mPresenter = AppStoreApplication.getInstance().getCharactersFactory().providesCharactersPresenter();
        mPresenter.inject(this).withAlias(mCategoryId);

        if (savedInstanceState != null) {
            mCategory = savedInstanceState.getParcelable(STATE_CATEGORY);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered from start to stop, so a pause and resume do not register it twice.
        mPresenter.onResume();
        if (mCategory == null) {
            mPresenter.loadContent();
        } else if (mList.getAdapter() == null) {
            showContent(mCategory);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCategory != null) {
            outState.putParcelable(STATE_CATEGORY, mCategory);
        }
    }

    // -------------- CharacterView -------------- //

    @Override
    public void showProgressView() {
        mPanels.showProgressView();
    }

    @Override
    public void hideProgressView() {
        mPanels.hideProgressView();
    }

    @Override
    public void showGenericError() {
        mPanels.showGenericError();
    }

    @Override
    public void showNoConnectionError() {
        mPanels.showNoConnectioError();
    }

    @Override
    public void hideLayoutError() {
        mPanels.hideLayoutError();
    }

    @Override
    public void showContent(CategoryV2 category) {
        mCategory = category;
        mPanels.hideLayoutError();
        initActionBar(category.getTitle(), true);
        // The adapter shuffles the list it is given, so it gets its own copy.
        mList.setAdapter(new CategoryCardAdapter(new ArrayList<>(category.getSubCategories()), this));
    }

    // -------------- CategoryCardAdapter.OnCategoryCardClick -------------- //

    @Override
    public void onClick(CategoryV2 item) {
        MediaListActivity.start(this, new CategoryBean(item.getId(), item.getTitle()));
    }
}
