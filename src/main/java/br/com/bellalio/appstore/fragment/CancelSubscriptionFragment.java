/*
 * Lets the user cancel a subscription in one of two ways: by opening the messaging app with a
 * prefilled SMS, or by calling a cancellation service through Retrofit. onCreateView inflates the
 * layout, then loadViewComponents fetches the message repository and the button before
 * loadListeners wires the click, so the listener relies on that order. On each click the
 * SmsSubscription configuration decides the path. The service path keeps its call in
 * mCallUnsubscription and shows a progress dialog that cancels the call when dismissed. An
 * anonymous callback then saves the returned home data and finishes the activity with a result
 * code, or shows an error dialog.
 */
package br.com.bellalio.appstore.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import br.com.prinevo.utils.DialogUtil;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.constants.ResultCodes;
import br.com.bellalio.appstore.customviews.dialog.LabradorDialog;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.message.model.MessageDialog;
import br.com.bellalio.appstore.message.repository.MessageRepository;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.model.ResponseErrorBean;
import br.com.bellalio.appstore.model.SmsSubscription;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.subscription.SubscriptionAsyncRefrofitFacade;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uma Fragment usada para cancelar a assinatura de um usuário.
 */
public class CancelSubscriptionFragment extends BaseFragment {

    private static final String TAG = CancelSubscriptionFragment.class.getSimpleName();

    private View mView;
    private Button mBtnAction;

    /**
     * Holds the in-flight unsubscribe call so the progress dialog's cancel listener can cancel it.
     * Each retry replaces it with a new call.
     */
    private Call<HomeBean> mCallUnsubscription;

    /**
     * Assigned in loadViewComponents; both error dialogs read their image, and the generic one
     * also its texts, from it.
     */
    private MessageRepository messageRepository;

    public CancelSubscriptionFragment() {
    }

    /**
     * Cria uma nova instância.
     *
     * @return A nova instância.
     */
    public static CancelSubscriptionFragment newInstance() {
        return new CancelSubscriptionFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.appstore_fragment_cancel_subscription, container, false);

        // Must run before loadListeners, which dereferences mBtnAction assigned here.
        loadViewComponents();
        loadListeners();

        return mView;
    }

    /**
     * Carrega os componentes da view.
     */
    public void loadViewComponents() {
        messageRepository = AppStoreApplication.getInstance().provideMessageRepository();
        mBtnAction = (Button) mView.findViewById(R.id.fragCancelSubscription_btnAction);
    }

    /**
     * Carrega listeners dos components.
     */
    public void loadListeners() {
        mBtnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The configuration is read on every click, so a changed SMS setting applies
                // without rebuilding the view.
                final SmsSubscription smsSubscription = AppStoreApplication.getInstance().getConfigurationRepository().getSmsSubscription();

                // The SMS path needs all three conditions: cancellation enabled, a non-empty
                // command and a nonzero la. For example, enabled with an empty command falls
                // through to the service call.
                if (smsSubscription.isSmsCancellationEnabled()
                        && !TextUtils.isEmpty(smsSubscription.getCommand())
                        && smsSubscription.getLa() != 0) {

                    smsCancelSubscription(smsSubscription);

                } else {
                    cancelSubscription();
                }

            }
        });
    }

    /**
     * Dispara uma intenção para cancelar a assinatura por SMS
     *
     * @param smsSubscription Objeto contendo o telefone de destino e o comando de cancelamento de assinatura
     */
    private void smsCancelSubscription(final SmsSubscription smsSubscription) {
        final Intent i = new Intent(Intent.ACTION_VIEW);
        // The sms: URI carries la as the destination and the body goes in the "sms_body" extra.
        // ACTION_VIEW only opens the composer, so the user still sends the message and no result
        // comes back here.
        i.setData(Uri.parse("sms:" + smsSubscription.getLa()));
        i.putExtra("sms_body", smsSubscription.getCommand());
        mActivity.startActivity(i);
    }

    /**
     * Chama o serviço de cancelamento da assinatura e mostra um dialog de progresso.
     */
    private void cancelSubscription() {
        // Chama o serviço para cancelar assinatura.
        mCallUnsubscription = new SubscriptionAsyncRefrofitFacade().unsubscription();
        // The call is enqueued before the progress dialog is shown. Retrofit on Android delivers
        // the callback on the main thread, so the callback can touch the dialog and activity
        // directly.
        mCallUnsubscription.enqueue(getCallback());

        // Empty title, indeterminate progress, and cancelable true, so back or an outside tap
        // triggers the listener below.
        mProgressDialog = ProgressDialog.show(mActivity, "", getString(R.string.appstore_cancelSubscription_dialog_cancelingSubscription), true, true, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(final DialogInterface dialog) {
                // A cancelled call still reaches onFailure, where call.isCanceled() keeps the
                // error dialog from appearing.
                if (mCallUnsubscription != null && !mCallUnsubscription.isCanceled()) {
                    mCallUnsubscription.cancel();
                }
            }

        });

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private Callback<HomeBean> getCallback() {
        // A new callback instance is built for every call, including each retry.
        return new GenericCallback<HomeBean>() {

            @Override
            public void onGenericError(final Response<HomeBean> response) {
                // The dialog is picked by the parsed body. A valid ResponseErrorBean shows the API
                // message with a plain OK button. Anything else shows the generic dialog, whose
                // button retries.
                mProgressDialog.dismiss();
                final ResponseErrorBean responseErrorBean = getResponseErrorBean(response);

                if (responseErrorBean != null && responseErrorBean.isValid()) {
                    createDialog(responseErrorBean).show(mActivity);
                } else {
                    createDialog().show(mActivity);
                }
            }

            @Override
            public void onResponse(final Call<HomeBean> call, final Response<HomeBean> response) {
                // The success path dismisses the dialog and shows the toast before saving the body
                // into the home repository.
                if (response.isSuccessful()) {
                    mProgressDialog.dismiss();
                    LogUtil.debug(TAG, "Assinatura cancelada com sucesso.");
                    Toast.makeText(mActivity, R.string.appstore_toast_cancelSubscription_signatureSuccessfullyCanceled,
                            Toast.LENGTH_SHORT).show();

                    // If saving fails, onGenericError runs. On a successful Retrofit response
                    // errorBody() is null, so getResponseErrorBean returns null and the generic
                    // retry dialog is shown.
                    if (response == null ||  !AppStoreApplication.homeRepository().saveHome(response.body())) {
                        onGenericError(response);
                    } else {
                    	// The metric is logged only after the home data is saved, and before the
                    	// result is set and the activity finishes.
                    	AppStoreApplication.getInstance().getMetricsFactory().providesMetricService()
                                .logEvent("USER_CANCEL_SUBSCRIPTION");

                        // Seta o código 1111 de resposta.
                        mActivity.setResult(ResultCodes.FINISH_MY_ACCOUNT);
                        mActivity.finish();
                    }
                }
                // Routes status codes 400 to 599 to the error dialog. For example, 404 goes there,
                // while 200 does not because it is outside the range.
                if (isFamilyErrorCode(response.code())) {
                    onGenericError(response);
                }
            }

            @Override
            public void onFailure(final Call<HomeBean> call, final Throwable t) {
                // The failure is logged. Unless the user cancelled the call, the progress dialog is
                // dismissed and the generic dialog, whose button retries, is shown.
                LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() + "Erro :" + t.getMessage());
                //Manda a mensagem de erro para o Crashlytics
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));

                if (!call.isCanceled()) {
                    mProgressDialog.dismiss();
                    createDialog().show(mActivity);
                }


            }

            /**
             * Método responsável em recuperar o {@link ResponseErrorBean} através da response.errorBody
             * @param response a resposta do serviço
             * @return o erro da api, ou null se não houver ou não puder ser lido
             */
            private ResponseErrorBean getResponseErrorBean(final Response<HomeBean> response){
                // The JSON converter comes from the application's rest factory and is used only to
                // parse the error body below.
                final AppStoreApplication.RestFactory.JsonConverter converter = AppStoreApplication.getInstance().getRestFactory().provideJsonConverter();

                try {
                    if(response.errorBody() == null){
                        return null;
                    } else {
                        // Reads the raw error body and converts it. Any exception, whether IO or
                        // parsing, is logged and yields null, which leads to the generic dialog.
                        return (ResponseErrorBean) converter.fromJson(ResponseErrorBean.class, response.errorBody().string());
                    }

                } catch (Exception e) {
                    LogUtil.error(TAG, "Error on parse error json", e);
                    return null;
                }
            }

            /**
             * Metodo que cria o alertDialog com a mensagem vindo da api {@link ResponseErrorBean}
             * @param responseErrorBean o erro da api
             * @return o dialog criado
             */
            private LabradorDialog createDialog(final ResponseErrorBean responseErrorBean) {
                // Only the image comes from the repository. The title and button come from string
                // resources and the message from the API. The dialog is not cancelable, and its
                // button only dismisses without retrying.
                final MessageDialog errorCancelSubscription = messageRepository.getErrorCancelSubscription();

                return new LabradorDialog.DialogRequestBuilder()
                        .withImage(errorCancelSubscription.getImage())
                        .withTitle(AppStoreApplication.getInstance().getString(R.string.appstore_textAtention))
                        .withMessage(responseErrorBean.geterrorMessage())
                        .withButtonText(AppStoreApplication.getInstance().getString(R.string.appstore_ok))
                        .isCancelable(false)
                        .positiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                            }
                        })
                        .build();
            }

            private LabradorDialog createDialog() {

                final MessageDialog errorCancelSubscription = messageRepository.getErrorCancelSubscription();

                // Every text comes from the repository dialog. The dialog is cancelable, and its
                // button calls cancelSubscription again, which starts a new call with a new
                // progress dialog.
                return new LabradorDialog.DialogRequestBuilder()
                        .withImage(errorCancelSubscription.getImage())
                        .withTitle(errorCancelSubscription.getTitle())
                        .withMessage(errorCancelSubscription.getMessage())
                        .withButtonText(errorCancelSubscription.getPositiveButton())
                        .isCancelable(true)
                        .positiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                cancelSubscription();
                            }
                        })
                        .build();

            }

            public boolean isFamilyErrorCode(final int errorCode) {
                // Half-open range: 399 gives false, 400 and 599 give true, and 600 gives false.
                return errorCode >= 400 && errorCode < 600;
            }
        };
    }

    /**
     * Mostra um dialog, usando o context informado.
     *
     * @param activity    O context da Activity.
     * @param dialogModel Um modelo de dialog para mostrar.
     */
    private void showDialog(final Activity activity, final LabradorDialog.DialogRequestBuilder dialogModel) {
        // Nothing is shown when there is no activity or it is finishing, so no dialog is attached
        // to a closing window.
        if (activity != null && !activity.isFinishing()) {
            DialogUtil.showAlertDialog(
                    activity,
                    dialogModel.title,
                    dialogModel.message,
                    dialogModel.buttonText,
                    dialogModel.cancelable,
                    dialogModel.positiveListener).show();
        }
    }

}
