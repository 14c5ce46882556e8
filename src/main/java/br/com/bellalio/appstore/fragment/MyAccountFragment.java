/*
 * Shows the customer's account screen: the user's number, avatar and social-profile name, the plan
 * status with renew or recharge actions, the default credit card and a cancel-subscription button.
 * The home snapshot comes from the application's home repository, and the configuration repository
 * switches buttons and texts on or off. MyAccountPresenterImpl decides which sections appear and
 * calls back into the MyAccountView methods implemented here. The renew button sends an
 * asynchronous Retrofit call behind a cancelable progress dialog. On success the home is saved and
 * reloaded, the presenter is rebuilt and the views are recomputed.
 */
package br.com.bellalio.appstore.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.AuthActivity;
import br.com.bellalio.appstore.activity.CancelSubscriptionActivity;
import br.com.bellalio.appstore.activity.PaymentActivity;
import br.com.bellalio.appstore.constants.Constants;
import br.com.bellalio.appstore.constants.RequestCode;
import br.com.bellalio.appstore.constants.ResultCodes;
import br.com.bellalio.appstore.customviews.RoundedImageView;
import br.com.bellalio.appstore.customviews.SectionTitleView;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.interfaces.configuration.ConfigurationRepository;
import br.com.bellalio.appstore.interfaces.myAccount.MyAccountView;
import br.com.bellalio.appstore.model.CreditCardBean;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.presenter.MyAccountPresenterImpl;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.myAccount.MyAccountAsyncRetrofitFacade;
import br.com.bellalio.appstore.util.BillingUtils;
import br.com.bellalio.appstore.util.UIFormatterUtils;

import com.facebook.login.LoginManager;

import java.util.Collection;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tela que exibe os dados da conta do cliente como seu nome, foto e informações sobre a assinatura
 * <br/><br/>
 * Exibe: <br/>
 * 1. Nome do usuário <br/>
 * 2. Foto de perfil do usuário <br/>
 * 3. Nome do Perfil do facebook caso o usuário tenha logado com o mesmo <br/>
 * 4. Uma seção onde exibe o plano do usuário e a necessidade de pagamento ou recarga
 * 5. Uma seção onde exibe a bandeira do cartão atual do usuário como vísa por exemplo
 * 6. Uma seção para alterar o cartão de crédito do cliente caso ele possua credito card como forma
 * de pagamento
 * 7. Um botão para alterar as configurações de páginas
 * Se você precisar alterar alguma lógica validação ou regra de negócios altere na classe
 * {@see MyAccountPresenterImpl}
 * Se precisar alterar algo das views use a interface {@see MyAccountView}
 * Se precisar melhorar a visualização altere o arquivo appstore_fragment_my_account.xml
 */
public class MyAccountFragment extends BaseFragment implements MyAccountView {

    private static final String TAG = MyAccountFragment.class.getSimpleName();

    /**
     * Bundle key under which pendingPublishReauthorization is written in onSaveInstanceState and
     * read back in onCreateView.
     */
    private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";

    private RoundedImageView mImgAvatarMyAccount;

    private TextView facebookProfileUserName;

    private Button facebookActionBtn;

    /**
     * The renew request in flight, kept so that canceling the progress dialog can cancel it.
     */
    private Call<HomeBean> mHomeBeanCall;

    private Button mCancelSubscriptionButton;

    private Button mRechargeButton;

    /**
     * Cached home snapshot, read again from the repository in onCreateView, in onResume and after
     * a successful renewal; the view methods read it directly.
     */
    private HomeBean mHomeBean;

    private TextView mTextUserMsisdn;

    private View mLayoutMyPlan;

    private TextView mTextMyPlan;

    private TextView mTextCardNumber;

    private ImageView mImgFlagCreditCard;

    private Button mRenewButton;

    private View mLayoutPaymentMethod;

    private View mLayoutCreditCardDefault;

    /**
     * Rebuilt after each successful renewal save so that it works from the newly saved home.
     */
    private MyAccountPresenterImpl mPresenter;

    private View mViewFacebookSectionTitle;

    private SectionTitleView mSectionChangePayment;

    private View mViewAccountPlan;

    private ConfigurationRepository mConfigurationRepository;

    private View mView;

    private TextView changeAccount;

    /**
     * Restored from the saved state in onCreateView and written back in onSaveInstanceState.
     */
    private boolean pendingPublishReauthorization = false;

    public static MyAccountFragment newInstance() {
        return new MyAccountFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter receives this fragment as its view; the views it drives only exist after
        // onCreateView, and its state checks are triggered from onResume.
        mPresenter = new MyAccountPresenterImpl(this);
        // The configuration child fragment is added only on a first creation; on re-creation with
        // saved state the child fragment manager restores it. It is committed asynchronously, so
        // it is not in place yet when onCreateView runs.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(
                    R.id.fragMyAccount_linearLayoutConfig, GeneralConfigurationsFragment.newInstance(),
                    "fragConfig").commit();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // Inflated first, because loadViewComponents looks up every child view from mView.
        mView = inflater.inflate(R.layout.appstore_fragment_my_account, container, false);

        // The home and the configuration must be loaded before loadViewComponents, which reads
        // both to decide the cancel button and the change-account link.
        mHomeBean = AppStoreApplication.getInstance().provideHomeRepository().recoverHome();
        mConfigurationRepository = AppStoreApplication.getInstance().getConfigurationRepository();

        loadViewComponents();
        loadListeners();

        if (savedInstanceState != null) {
            pendingPublishReauthorization =
                    savedInstanceState.getBoolean(PENDING_PUBLISH_KEY, false);
        }

        // Runs after loadViewComponents because it needs mTextUserMsisdn and changeAccount to be
        // bound.
        hideMsisdnDetails();

        return mView;
    }



    @Override
    public void onResume() {
        super.onResume();
        // The home is re-read on every resume so that changes made by other screens, such as
        // payment or login, show up here.
        mHomeBean = AppStoreApplication.getInstance().provideHomeRepository().recoverHome();
        mPresenter.checkUserStateAndRemoveComponentsIfNeeded();
        mPresenter.shouldShowRenewOrRecharge(mConfigurationRepository);
        // Runs last so the configuration's hiding of the number and the change-account link wins
        // over presenter callbacks such as setMsisdnInUserDetails, which can make the link visible
        // again.
        hideMsisdnDetails();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, such as MY_ACCOUNT_CREDIT_CARD, get no handling here; the screen
        // catches up through onResume instead.
        super.onActivityResult(requestCode, resultCode, data);

        // Subscription cancelled: close the screen
        if (requestCode == RequestCode.CANCEL_SUBSCRIPTION && resultCode == ResultCodes.FINISH_MY_ACCOUNT) {
            mActivity.finish();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(PENDING_PUBLISH_KEY, pendingPublishReauthorization);
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadViewComponents() {
        //
        // Tela Minha Conta
        //
        mViewAccountPlan = mView.findViewById(R.id.fragMyAccount_layoutMyPlan_container);
        mTextUserMsisdn = (TextView) mView.findViewById(R.id.fragMyAccount_textUserName);
        // Uses the same view id as mViewAccountPlan, so hideAccountPlanView and hideMyPlanView
        // hide the same container.
        mLayoutMyPlan = mView.findViewById(R.id.fragMyAccount_layoutMyPlan_container);
        mTextMyPlan = (TextView) mView.findViewById(R.id.fragMyAccount_textMyPlan);
        mRenewButton = (Button) mView.findViewById(R.id.fragMyAccount_btnRenew);
        mRechargeButton = (Button) mView.findViewById(R.id.fragMyAccount_btnRecharge);
        mTextCardNumber = (TextView) mView.findViewById(R.id.fragMyAccount_textCardNumber);
        mImgAvatarMyAccount =
                (RoundedImageView) mView.findViewById(R.id.fragMyAccount_imgAvatar);

        facebookProfileUserName =
                (TextView) mView.findViewById(R.id.fragMyAccount_fbProfileUserName);
        mImgFlagCreditCard = (ImageView) mView.findViewById(R.id.fragMyAccount_imgFlag);
        mCancelSubscriptionButton =
                (Button) mView.findViewById(R.id.fragMyAccount_btnCancelSubscription);

        // The initial visibility is decided here; the presenter can later override it through
        // hideCancelSubscriptionView or showCancelSubscriptionsView. It is also recomputed when a
        // renewal reruns this method.
        if (shouldHideCancelBtn()) {
            mCancelSubscriptionButton.setVisibility(View.GONE);
        } else {
            mCancelSubscriptionButton.setVisibility(View.VISIBLE);
        }


        mLayoutPaymentMethod = mView.findViewById(R.id.fragMyAccount_layoutPaymentMethod);
        mLayoutCreditCardDefault = mView.findViewById(R.id.fragMyAccount_layoutCreditCardDefault);
        // Wraps the card section with a title and a button; loadListeners attaches the button that
        // opens PaymentActivity.
        mSectionChangePayment = new SectionTitleView(mActivity, mView,
                R.id.fragMyAccount_layoutMyCard);
        changeAccount = (TextView) mView.findViewById(R.id.textChangeMsisdn);
        
        facebookActionBtn = (Button) mView.findViewById(R.id.drawer_facebook_action_button);

        // The change-account link is only set up for a logged-in user; otherwise it keeps its
        // layout visibility.
        if (mHomeBean.userExistsAndIsLoggedIn()) {
            showChangeAccountIfAvailable();
        }
    }

    private boolean shouldHideCancelBtn() {
        // Hides the button when the configuration says so, or when the user has a valid
        // subscription and the home also asks to hide it. For example, with the configuration flag
        // false, a valid subscription and isHideCancelBtn true, the result is true. A null user
        // leaves only the configuration flag deciding.
        return mConfigurationRepository.shouldHideCancelBtn() || (
                mHomeBean.user != null && mHomeBean.user.isValidSubscription() && mHomeBean
                        .isHideCancelBtn());
    }

    @Override
    public void showPlanDetails() {
        // The alert is parsed as HTML only when present; a null alert goes straight to setText,
        // which leaves the TextView empty.
        if (mHomeBean.subscriptionPlanAlert != null) {
            mTextMyPlan.setText(Html.fromHtml(mHomeBean.subscriptionPlanAlert));
        } else {
            mTextMyPlan.setText(mHomeBean.subscriptionPlanAlert);
        }

        // Undoes the red background, padding and color that showRenewOption or showRechargeOption
        // may have set on the same TextView, and hides both action buttons.
        mTextMyPlan.setPadding(0, 0, 0, 0);
        mTextMyPlan.setBackgroundResource(R.color.appstore_color_white);
        mTextMyPlan.setTextColor(
                mActivity.getResources().getColor(R.color.appstore_textView_gray_dark_very));
        mRenewButton.setVisibility(View.GONE);
        mRechargeButton.setVisibility(View.GONE);
    }

    public boolean shouldShareFacebookPublications() {
        // Reads the sharing preference and returns false when it was never stored.
        return PreferencesUtils.getBooleanPreference(mActivity,
                R.string.appstore_pref_facebook_checkBox_compartilhar, false);
    }

    @Override
    public void showRenewOption() {
        // Unlike showPlanDetails, the alert is set as plain text without HTML parsing, and the red
        // style uses the default vertical margin as padding on all four sides.
        mTextMyPlan.setText(mHomeBean.subscriptionPlanAlert);
        mTextMyPlan.setBackgroundResource(R.color.appstore_color_red_light);
        int defMargin =
                mActivity.getResources().getDimensionPixelOffset(R.dimen.appstore_default_vertical_margin);
        mTextMyPlan.setPadding(defMargin, defMargin, defMargin, defMargin);
        mTextMyPlan.setTextColor(
                mActivity.getResources().getColor(R.color.appstore_textView_red));
        // Only the renew button is touched here; the recharge button keeps its current visibility.
        mRenewButton.setVisibility(getRenewButtonVisibility());
    }

    @Override
    public void showRechargeOption() {
        mTextMyPlan.setText(mHomeBean.subscriptionPlanAlert);
        mTextMyPlan.setBackgroundResource(R.color.appstore_color_red_light);
        int defMargin =
                mActivity.getResources().getDimensionPixelOffset(R.dimen.appstore_default_vertical_margin);
        mTextMyPlan.setPadding(defMargin, defMargin, defMargin, defMargin);
        mTextMyPlan.setTextColor(
                mActivity.getResources().getColor(R.color.appstore_textView_red));
        // Only the recharge button is touched here; the renew button keeps its current visibility.
        mRechargeButton.setVisibility(getRechargeButtonVisibility());
    }

    private int getRenewButtonVisibility() {
        // The two flags have opposite senses: with both flags false, renew is shown and recharge
        // stays gone.
        return mConfigurationRepository.shouldHideRenewBtn() ? View.GONE : View.VISIBLE;
    }

    private int getRechargeButtonVisibility() {
        return mConfigurationRepository.shouldShowRechargeBtn() ? View.VISIBLE : View.GONE;
    }

    @Override
    public void buildChangePaymentSection() {
        mLayoutPaymentMethod.setVisibility(View.VISIBLE);
        mLayoutCreditCardDefault.setVisibility(View.VISIBLE);
        mImgFlagCreditCard.setVisibility(View.VISIBLE);
        mSectionChangePayment.setTitleText(R.string.appstore_myAccount_textMySectionCreditCard);

        // When there is no default card, the card text falls back to the undefined-payment string
        // and the brand image is hidden.
        if (BillingUtils.hasDefaultCard(mHomeBean)) {
            // Takes the default card of the first subscription, relying on hasDefaultCard having
            // checked that it exists.
            final CreditCardBean creditCard =
                    mHomeBean.user.subscriptionList.get(0).creditCardDefault;
            setCreditCardBrand(creditCard, mImgFlagCreditCard);
            setTextCardNumber(creditCard, mTextCardNumber);
        } else {
            mTextCardNumber.setText(R.string.appstore_myAccount_textCurrentPaymentMethodUndefined);
            mImgFlagCreditCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadListeners() {
        mRenewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The dialog is shown before the call is stored and enqueued; its cancel listener
                // cancels whatever mHomeBeanCall holds, and the callback dismisses it.
                showProgressDialog(
                        mActivity.getString(R.string.appstore_myAccount_progressDialogMessage));
                mHomeBeanCall = new MyAccountAsyncRetrofitFacade()
                        .sendMyAccountRenew(mHomeBean.user.getSubscriptionId());
                mHomeBeanCall.enqueue(getCallback());
            }
        });

        mRechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The recharge URL comes from preferences with an empty default; when it is empty
                // the click does nothing.
                final String rechargeUrl = PreferencesUtils.getStringPreference(
                        AppStoreApplication.getInstance(),
                        R.string.appstore_pref_recharge_url, "");
                if (!TextUtils.isEmpty(rechargeUrl)) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(rechargeUrl));
                    startActivity(intent);
                }
            }
        });

        mCancelSubscriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The result is handled in onActivityResult, which closes this screen when the
                // subscription was cancelled.
                startActivityForResult(
                        new Intent(mActivity, CancelSubscriptionActivity.class),
                        RequestCode.CANCEL_SUBSCRIPTION);
            }
        });

        mSectionChangePayment.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(mActivity, PaymentActivity.class);
                // The sender extra tells PaymentActivity which screen opened it.
                intent.putExtra("sender", MyAccountFragment.class.getName());
                startActivityForResult(intent, RequestCode.MY_ACCOUNT_CREDIT_CARD);
            }
        });
    }

    @Override
    public void setCreditCardBrand(final CreditCardBean creditCardDefault,
                                    final ImageView imgFlagCreditCard) {
        // Brand names are compared ignoring case, so "VISA" and "visa" give the same flag; an
        // unknown brand gets the placeholder. When the card, its brand or the image view is null,
        // the image is left unchanged.
        if (imgFlagCreditCard != null && creditCardDefault != null &&
                creditCardDefault.getBrand() != null) {
            if (creditCardDefault.getBrand().equalsIgnoreCase(Constants.CREDIT_CARD_KEY_MASTER)) {
                imgFlagCreditCard.setImageResource(
                        R.drawable.appstore_ic_flag_mastercard);

            } else if (creditCardDefault.getBrand().equalsIgnoreCase(Constants.CREDIT_CARD_KEY_ELO)) {
                imgFlagCreditCard.setImageResource(R.drawable.appstore_ic_flag_elo);

            } else if (creditCardDefault.getBrand().equalsIgnoreCase(Constants.CREDIT_CARD_KEY_VISA)) {
                imgFlagCreditCard.setImageResource(R.drawable.appstore_ic_flag_visa);

            } else if (creditCardDefault.getBrand().equalsIgnoreCase(Constants.CREDIT_CARD_KEY_AMEX)) {
                imgFlagCreditCard.setImageResource(R.drawable.appstore_ic_flag_amex);

            } else if (creditCardDefault.getBrand().equalsIgnoreCase(Constants.CREDIT_CARD_KEY_DINERS)) {
                imgFlagCreditCard.setImageResource(R.drawable.appstore_ic_flag_diners);

            } else {
                imgFlagCreditCard.setImageResource(R.drawable.appstore_ic_flag_placeholder);
            }
        }
    }

    @Override
    public void setTextCardNumber(final CreditCardBean creditCardDefault, final TextView textCardNumber) {
        // The text is left unchanged when the card or its masked last digits are null.
        if (textCardNumber != null && creditCardDefault != null &&
                creditCardDefault.getLastNumbersOvershadowed() != null) {
            textCardNumber.setText(creditCardDefault.getLastNumbersOvershadowed());
        }
    }

    private void showProgressDialog(final String progressDialogMessage) {
        // Uses the inherited mProgressDialog as an indeterminate, cancelable dialog. Canceling it
        // cancels the pending call unless it was already canceled; Retrofit then reports the
        // cancellation through onFailure, which shows the failure dialog.
        mProgressDialog = ProgressDialog.show(mActivity,
                "", progressDialogMessage, true, true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        if (mHomeBeanCall != null && !mHomeBeanCall.isCanceled()) {
                            mHomeBeanCall.cancel();
                        }
                    }
                }
        );
        mProgressDialog.setCancelable(true);
    }

    private void showDialog(final String dialogTitle, final String dialogMessage) {
        // The activity reference is refreshed first, since the callback may arrive after the
        // fragment's activity changed.
        refreshActivity();
        if (mActivity != null && !mActivity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(dialogTitle);
            builder.setMessage(dialogMessage);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            // With no live activity a dialog window cannot be shown, so the message falls back to
            // a short Toast on the application context.
            Toast.makeText(AppStoreApplication.getInstance(), dialogMessage, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void setMsisdnInUserDetails() {
        // The configuration decides whether the user id is shown raw or formatted as a phone
        // number; afterwards the change-account link is reconsidered.
        if (mConfigurationRepository.isRemoveUserTextMask()) {
            mTextUserMsisdn.setText(mHomeBean.user.userId);
        } else {
            mTextUserMsisdn.setText(
                    UIFormatterUtils.getMsisdnFormatted(mHomeBean.user.userId));
        }
        showChangeAccountIfAvailable();
    }

    private boolean isSubsetOf(final Collection<String> subset,
                               final Collection<String> superSet) {
        // Returns false at the first element missing from superSet; an empty subset returns true.
        for (String string : subset) {
            if (!superSet.contains(string)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void hideAccountPlanView() {
        mViewAccountPlan.setVisibility(View.GONE);
    }

    @Override
    public void hideMyPlanView() {
        mLayoutMyPlan.setVisibility(View.GONE);
    }

    @Override
    public void hideCreditCardPaymentMethod() {
        mLayoutPaymentMethod.setVisibility(View.GONE);
        mLayoutCreditCardDefault.setVisibility(View.GONE);
    }

    @Override
    public void showMsisdnDetails() {
        // Always applies the phone-number formatting, unlike setMsisdnInUserDetails, and does
        // nothing when there is no user.
        if (mHomeBean.user != null) {
            mTextUserMsisdn.setText(
                    UIFormatterUtils.getMsisdnFormatted(mHomeBean.user.userId));
        }
    }

    @Override
    public void hideFacebookDetails() {
        // The avatar falls back to the default drawable, and control then goes back to the
        // presenter through hasMsisdn.
        mImgAvatarMyAccount.setImageResource(
                R.drawable.appstore_img_bemoberson_drawermenu);
        mPresenter.hasMsisdn();
    }

    private Callback<HomeBean> getCallback() {
        return new GenericCallback<HomeBean>() {

            @Override
            public void onGenericError(final Response<HomeBean> response) {
                // Shared failure path: dismisses the progress dialog and shows the generic failure
                // message; onResponse also routes unsuccessful renewals here.
                mProgressDialog.dismiss();
                showDialog(mActivity.getString(R.string.appstore_textAtention),
                        mActivity.getString(R.string.appstore_myAccount_dialogMessageFail));
            }

            @Override
            public void onResponse(final Call<HomeBean> call, final Response<HomeBean> response) {
                // A renewal succeeds when the answer is saved and the renewed home's subscription
                // is no longer pending (a new presenter reads that home); otherwise only the
                // failure dialog is shown.
                final boolean saved = response.isSuccessful()
                        && AppStoreApplication.getInstance().provideHomeRepository().saveHome(response.body());
                if (saved) {
                    mPresenter = new MyAccountPresenterImpl(MyAccountFragment.this);
                }
                if (saved && !mPresenter.isPendingSignature()) {
                    mProgressDialog.dismiss();
                    showDialog(mActivity.getString(R.string.appstore_myAccount_dialogTitleSucess),
                            mActivity.getString(R.string.appstore_myAccount_dialogMessageSucess));
                    // After a success the cached home is reloaded and loadViewComponents is rerun
                    // on the same mView. This recomputes the cancel button and the change-account
                    // link, then lets the presenter redo the renew or recharge choice.
                    mHomeBean = AppStoreApplication.getInstance().provideHomeRepository()
                            .recoverHome();
                    loadViewComponents();
                    mPresenter.shouldShowRenewOrRecharge(mConfigurationRepository);
                } else {
                    // Reached when the HTTP response failed, the home could not be saved, or the
                    // renewed subscription is still pending.
                    onGenericError(response);
                }
            }

            @Override
            public void onFailure(final Call<HomeBean> call, final Throwable t) {
                mProgressDialog.dismiss();
                showDialog(mActivity.getString(R.string.appstore_textAtention),
                        mActivity.getString(R.string.appstore_myAccount_dialogMessageFail));
            }
        };
    }

    private void hideMsisdnDetails() {
        // Only hides; these views are never shown again from here, so a screen that hid them keeps
        // them hidden until it is rebuilt.
        if (mConfigurationRepository.isMsisdnSubscriptionPageHidden()) {
            mTextUserMsisdn.setVisibility(View.GONE);
            changeAccount.setVisibility(View.GONE);
        }
    }

    private void showChangeAccountIfAvailable() {
        // Hidden first, so the link is visible only while login is not restricted to the mobile
        // network; the listener opens AuthActivity for a new login.
        changeAccount.setVisibility(View.GONE);

        if (!mConfigurationRepository.isLoginOnlyMobileNetwork()) {
            changeAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    AuthActivity.startActivityForResult(mActivity, true);
                }
            });
            changeAccount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserImageAvatar(String linkImage) {
        if (mImgAvatarMyAccount != null) {
            // Loads the image through the application's image loader, with the default avatar
            // drawable as the fallback.
            AppStoreApplication.getInstance()
                    .getInfraFactory().providesImageLoader().loadImage(linkImage,
                    mImgAvatarMyAccount, R.drawable.appstore_img_bemoberson_drawermenu);
        }
    }

    @Override
    public void setProfileUserName(String userName) {
        // Sets the name and makes the field visible; hideFacebookDetails does not hide this field
        // again.
        if (facebookProfileUserName != null) {
            facebookProfileUserName.setText(userName);
            facebookProfileUserName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideCancelSubscriptionView() {
        mCancelSubscriptionButton.setVisibility(View.GONE);
    }

    @Override
    public void showCancelSubscriptionsView() {
        mCancelSubscriptionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFacebookLoginButton() {
        // The button is configured only while attached to an activity and for a subscribed user;
        // otherwise it keeps its current state. The click asks for the public_profile read
        // permission.
        if (mActivity != null && mHomeBean.userExistsAndIsSubscribed()) {
            facebookActionBtn.setVisibility(View.VISIBLE);
            facebookActionBtn.setText(
                    mActivity.getString(R.string.appstore_drawerMenu_textFacebook));
            facebookActionBtn.setOnClickListener(view -> LoginManager.getInstance()
                    .logInWithReadPermissions(mActivity, Collections.singletonList("public_profile")));
        }
    }

    @Override
    public void showFacebookLogoutButton() {
        if (mActivity != null && mHomeBean.userExistsAndIsSubscribed()) {
            facebookActionBtn.setVisibility(View.VISIBLE);
            facebookActionBtn.setText(
                    mActivity.getString(R.string.appstore_myAccount_btnFbLoginLogout));
            // After the presenter logs out, the activity is restarted so the whole screen is
            // rebuilt without the profile data.
            facebookActionBtn.setOnClickListener(view -> {
                mPresenter.logoutFacebook();
                transitActivity();
            });
        }
    }

    @Override
    public void hideFacebookLoginButton() {
        facebookActionBtn.setVisibility(View.GONE);
    }

    private void transitActivity() {
        // Finishes and restarts the same intent with both transitions set to 0, so the reload
        // looks like an in-place refresh.
        mActivity.finish();
        mActivity.overridePendingTransition(0, 0);
        mActivity.startActivity(mActivity.getIntent());
        mActivity.overridePendingTransition(0, 0);
    }
}
