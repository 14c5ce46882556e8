/*
 * Checks whether a file of a given size fits in the free space that Utils.fsAvailableCapacity
 * reports for the application context, and logs the outcome.
 */
package br.com.bellalio.appstore.util.validator;

import android.content.Context;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.util.Utils;

public class FileCapacityValidator extends AbstractValidator<Long> {

    public FileCapacityValidator(Context context) {
        super(context, "");
    }

    public FileCapacityValidator(Context context, int errorMessageRes) {
        super(context, errorMessageRes);
    }

    @Override
    public boolean validate(Long fileSize) {
        boolean result = false;

        long fsCapacity;

        fsCapacity = Utils.fsAvailableCapacity(getContext().getApplicationContext());

        // The comparison is strict, so a size equal to the capacity fails: 500 against 500 gives
        // false. A null Long throws NullPointerException on unboxing. The log lines use the TAG
        // inherited from AbstractValidator.
        if (fileSize < fsCapacity) {
            LogUtil.debug(TAG, "[SUCCESS - ABLE TO DOWNLOAD]");
            result = true;
        } else {
            LogUtil.debug(TAG, "[FAIL - UNABLE TO DOWNLOAD] There is no space into internal memory to install");
        }

        return result;
    }
}
