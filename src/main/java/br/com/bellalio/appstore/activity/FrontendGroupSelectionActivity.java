package br.com.bellalio.appstore.activity;

import android.os.Bundle;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.constants.FragmentNames;
import br.com.bellalio.appstore.constants.ResultCodes;
import br.com.bellalio.appstore.fragment.FrontendGroupSelectionFragment;

/**
 * Country (frontend group) selection, opened by the splash for a result. The fragment stores the
 * chosen group and ends the screen with RESULT_OK; Back ends it with
 * ResultCodes.BACK_FROM_FRONTEND_GROUP_SELECTION.
 */
public class FrontendGroupSelectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_screen_frontend_group_selection, false);
        initActionBar(R.string.appstore_layout_group_selection_title, false);

        if (savedInstanceState == null) {
            mFragmentManager.beginTransaction()
                    .add(R.id.appstore_screen_frontend_group_selection_container,
                            FrontendGroupSelectionFragment.newInstance(),
                            FragmentNames.FRAG_FRONTEND_GROUP_SELECTION)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(ResultCodes.BACK_FROM_FRONTEND_GROUP_SELECTION);
        finish();
    }
}
