/*
 * Shows a title-less screen that reloads user information, with a presenter doing the work. The
 * presenter is built in onCreate with this activity as its view. It is then told about onStart and
 * onDestroy. Through this view it can set the layout (initView), bind the progress views
 * (loadComponents), swap in an error screen (showError) or close the screen (finishView). The back
 * key is ignored, so the screen closes only through finishView. On the error screen, the retry
 * button asks the presenter to run again.
 */
package br.com.bellalio.appstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.interfaces.infoUser.ReloadInfoUserView;
import br.com.bellalio.appstore.presenter.ReloadInfoUserPresenter;
import br.com.bellalio.appstore.presenter.impl.ReloadInfoUserPresenterImpl;

public class ReloadInfoUserActivity extends Activity implements View.OnClickListener, ReloadInfoUserView {

    public static final int REQUEST_CODE = 3009;

    private ReloadInfoUserPresenter reloadInfoUserPresenter;

    protected static final String TAG = ReloadInfoUserActivity.class.getSimpleName();

    private LinearLayout layoutErrorReloadInfoUser;


    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ReloadInfoUserActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before any content view is set; here setContentView
        // happens only later, in initView, so this order holds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // No layout is set in onCreate; the presenter decides when initView or showError supplies
        // one.
        this.reloadInfoUserPresenter = new ReloadInfoUserPresenterImpl(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.appstore_fragment_reload_info_user);
        // A touch outside the window bounds will not finish this activity, so closing stays under
        // the presenter's control.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void showError() {
        // Replacing the whole content view means the views bound in loadComponents are no longer
        // on screen after an error.
        setContentView(R.layout.appstore_layout_error_reload_info_user);
        layoutErrorReloadInfoUser = (LinearLayout) findViewById(R.id.layoutError_reload_info_user);
        layoutErrorReloadInfoUser.setVisibility(View.VISIBLE);
        layoutErrorReloadInfoUser.setBackgroundColor(getResources().getColor(R.color.appstore_color_white));
        ImageView image = (ImageView) layoutErrorReloadInfoUser.findViewById(R.id.imgError_info_user);
        image.setImageResource(R.drawable.appstore_error_generic_img);
        TextView textMessage = (TextView) layoutErrorReloadInfoUser.findViewById(R.id.textMessage_info_user);
        textMessage.setText(R.string.appstore_error_generic_title);
        TextView textMessage2 = (TextView) layoutErrorReloadInfoUser.findViewById(R.id.textMessage2_info_user);
        textMessage2.setText(R.string.appstore_error_generic_message);
        Button button = (Button) layoutErrorReloadInfoUser.findViewById(R.id.info_user_button);
        button.setText(R.string.appstore_error_button_try_again);
        // The retry button routes to onClick below, which re-runs the presenter.
        button.setOnClickListener(this);
    }

    private LinearLayout mFragContainer;
    private TextView mTextMessage;
    private ProgressBar mProgress;

    @Override
    public void loadComponents() {
        mFragContainer = (LinearLayout) findViewById(R.id.fragInfoUser_container);
        mTextMessage = (TextView) findViewById(R.id.fragInfoUser_text);
        mProgress = (ProgressBar) findViewById(R.id.fragInfoUser_progress);
        // The progress bar is shown as soon as the components are bound, before any result
        // arrives.
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.reloadInfoUserPresenter.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.reloadInfoUserPresenter.onDestroy();
        // The presenter reference is dropped after it has been told about destruction.
        this.reloadInfoUserPresenter = null;
    }

    @Override
    public void finishView() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        //NOP
    }

    @Override
    public void onClick(View v) {
        // In this class only the error screen's retry button registers this listener, so any click
        // means "try again".
        reloadInfoUserPresenter.execute();
    }
}
