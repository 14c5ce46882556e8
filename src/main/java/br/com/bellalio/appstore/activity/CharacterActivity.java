package br.com.bellalio.appstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.adapter.CharactersDetailGridListAdapter;
import br.com.bellalio.appstore.constants.ExtraNames;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.fragment.api.AppFragment;
import br.com.bellalio.appstore.interfaces.webservice.WebServiceManager;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.mediadetails.adapter.MediaCardAdapter;
import br.com.bellalio.appstore.model.CategoryV2;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.model.MediaResponseBean;
import br.com.bellalio.appstore.presenter.CharactersPresenter;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.media.interfaces.ApiMedia;
import br.com.bellalio.appstore.view.CharacterView;
import br.com.prinevo.utils.log.LogUtil;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One character: the characters presenter loads the character (a category: name and avatar),
 * then its apps come from the character service (server_comp_character) into a grid; a tap opens
 * the app's details.
 */
public class CharacterActivity extends BaseActivity implements CharacterView, MediaCardAdapter.OnMediaCardClick {

    private static final String TAG = CharacterActivity.class.getSimpleName();
    private static final String STATE_CHARACTER = "stateCharacter";
    private static final int COLUMNS = 3;

    private String mCharacterId;
    private CategoryV2 mCharacter;
    private CharactersPresenter mPresenter;

    private AppFragment mPanels;
    private ImageView mAvatar;
    private TextView mTitle;
    private RecyclerView mList;
    private TextView mEmpty;

    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, CharacterActivity.class);
        intent.putExtra(ExtraNames.EXTRA_CHARACTER_ID, id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_screen_character, false);
        initActionBar("", true);

        mCharacterId = getIntent().getStringExtra(ExtraNames.EXTRA_CHARACTER_ID);
        if (TextUtils.isEmpty(mCharacterId)) {
            finish();
            return;
        }

        mAvatar = (ImageView) findViewById(R.id.appstore_screen_character_avatar);
        mTitle = (TextView) findViewById(R.id.appstore_screen_character_title);
        mEmpty = (TextView) findViewById(R.id.appstore_screen_character_empty);
        mList = (RecyclerView) findViewById(R.id.appstore_screen_character_list);
        mList.setLayoutManager(new GridLayoutManager(this, COLUMNS));

        mPanels = new AppFragment(findViewById(R.id.appstore_screen_character_root),
                findViewById(R.id.appstore_screen_character_content));
        mPanels.setErrorButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadContent();
            }
        });

        mPresenter = AppStoreApplication.getInstance().getCharactersFactory().providesCharactersPresenter();
        mPresenter.inject(this).withAlias(mCharacterId);

        if (savedInstanceState != null) {
            mCharacter = savedInstanceState.getParcelable(STATE_CHARACTER);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered from start to stop, so a pause and resume do not register it twice.
        mPresenter.onResume();
        if (mCharacter == null) {
            mPresenter.loadContent();
        } else if (mList.getAdapter() == null) {
            showContent(mCharacter);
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
        if (mCharacter != null) {
            outState.putParcelable(STATE_CHARACTER, mCharacter);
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
        mCharacter = category;
        initActionBar(category.getTitle(), true);
        mTitle.setText(category.getTitle());
        if (!TextUtils.isEmpty(category.getAvatar())) {
            AppStoreApplication.getInstance().getInfraFactory().providesImageLoader()
                    .loadImage(category.getAvatar(), mAvatar, R.drawable.appstore_ic_rounded_placeholder);
        }
        loadApps();
    }

    // -------------- MediaCardAdapter.OnMediaCardClick -------------- //

    @Override
    public void onClick(MediaBean bean) {
        MediaDetailsActivity.start(this, bean);
    }

    // -------------- the character's apps -------------- //

    private void loadApps() {
        mPanels.showProgressView();
        WebServiceManager manager = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter();
        AppStoreApplication.getInstance().provideRetrofitInstance().create(ApiMedia.class)
                .getMediaResponseBean(manager.providesWebServiceApi().getUrlCharacterURL(mCharacterId),
                        manager.getAuthHeaders())
                .enqueue(new GenericCallback<MediaResponseBean>() {

                    @Override
                    public void onResponse(Call<MediaResponseBean> call, Response<MediaResponseBean> response) {
                        if (!response.isSuccessful()) {
                            onGenericError(response);
                            return;
                        }
                        // 204: the character has no apps.
                        showApps(response.body());
                    }

                    @Override
                    public void onGenericError(Response<MediaResponseBean> response) {
                        if (!isFinishing()) {
                            mPanels.showGenericError();
                        }
                    }

                    @Override
                    public void onFailure(Call<MediaResponseBean> call, Throwable t) {
                        LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url(), t);
                        Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: "
                                + call.request().url(), t));
                        if (isFinishing()) {
                            return;
                        }
                        if (t instanceof IOException) {
                            mPanels.showNoConnectioError();
                        } else {
                            mPanels.showGenericError();
                        }
                    }
                });
    }

    private void showApps(MediaResponseBean response) {
        if (isFinishing()) {
            return;
        }
        mPanels.hideLayoutError();
        CharactersDetailGridListAdapter adapter = new CharactersDetailGridListAdapter(this);
        if (response != null && response.mediaList != null) {
            response.initMediaBeanMetadata();
            MediaBean.configPackageState(this, response.mediaList);
            for (MediaBean media : response.mediaList) {
                adapter.addItem(media);
            }
        }
        mList.setAdapter(adapter);
        mEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
