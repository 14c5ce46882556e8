/*
 * Turns a failed Retrofit response into an alert dialog whose single button retries through the
 * caller's ErrorHandlerClickListener. onError picks the message: a no-connection text for
 * HttpCons.HTTP_CONECTION_OUT, otherwise the errorMessage from the JSON error body when there is
 * one, falling back to a generic text. The dialog is kept in myDialog so its button can dismiss it
 * before notifying the listener.
 */
package br.com.bellalio.appstore.credcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import br.com.prinevo.utils.DialogUtil;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.model.MessageBean;
import br.com.bellalio.appstore.service.retrofit.HttpCons;
import br.com.bellalio.appstore.util.CrashReportFacade;

import org.json.JSONObject;

import retrofit2.Response;

public class DialogErrorHandler {

    private static final String TAG = DialogErrorHandler.class.getSimpleName();

    private Activity mActivity;
    private AlertDialog myDialog;
    private ErrorHandlerClickListener mListener;


    public DialogErrorHandler(Activity mActivity, ErrorHandlerClickListener listener) {
        this.mActivity = mActivity;
        this.mListener = listener;
    }

    public void onError(Response response) {

        String message;

        // Example: a response whose code equals HTTP_CONECTION_OUT gets the no-connection text,
        // and its body is never read.
        if(response != null && response.code() == HttpCons.HTTP_CONECTION_OUT) {
            message = mActivity.getString(R.string.appstore_creditCard_dialogNoConnection);
        } else {
            // Set before parsing, so any failure, a null response included, still shows the
            // generic message.
            message = mActivity.getString(R.string.appstore_creditCard_dialogGenericError);

            try {
                if(response.errorBody() != null) {
                    // string() reads the body through, so it is read only once, here.
                    JSONObject errorJSon = new JSONObject(response.errorBody().string());
                    MessageBean messageResponse = new MessageBean(errorJSon);

                    // An empty or missing errorMessage keeps the generic text.
                    if(!TextUtils.isEmpty(messageResponse.errorMessage)) {
                        message = messageResponse.errorMessage;
                    }
                }

            } catch (Exception e) {
                LogUtil.debug(TAG, "Erro ao recuperar a mensagem de erro.");
                // Parse failures are logged and reported, but the dialog is still shown.
                CrashReportFacade.getInstance().logException("Error during json parse", e);
            }
        }

        myDialog = DialogUtil.showAlertDialog(mActivity, "Atenção", message,
                "Tentar Novamente", true, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // myDialog is already assigned by the time the button can be pressed.
                        myDialog.dismiss();
                        mListener.onButtonClick();
                    }
                });

    }
}
