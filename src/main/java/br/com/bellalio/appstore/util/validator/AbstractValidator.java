/*
 * Base for validators that check one value of type T and answer with a boolean. Each holds an
 * Android Context and an error message set through one of three constructors.
 */
package br.com.bellalio.appstore.util.validator;

import android.content.Context;

import br.com.bellalio.appstore.exception.EmptyApkException;

public abstract class AbstractValidator<T> {

    public static final String TAG = AbstractValidator.class.getSimpleName();

    private Context mContext;
    private int mErrorMessageRes;
    private String mErrorMessageString;

    public AbstractValidator(Context context, int errorMessageRes) {
        mContext = context;
        mErrorMessageRes = errorMessageRes;
        // The resource is resolved at once, so the context must be non-null here. The other two
        // constructors leave the resource id at 0.
        mErrorMessageString = mContext.getString(mErrorMessageRes);
    }

    public AbstractValidator(Context context, String messageString) {
        mContext = context;
        mErrorMessageString = messageString;
    }

    public AbstractValidator(Context context) {
        mContext = context;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract boolean validate(T object) throws EmptyApkException;
}
