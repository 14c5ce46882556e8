/*
 * Checks whether an APK's uncompressed size, as Utils.retrieveUncompressedSize computes it from
 * the file path, is below the free space reported for the application context. It logs both
 * numbers and the result.
 */
package br.com.bellalio.appstore.util.validator;

import android.content.Context;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.exception.EmptyApkException;
import br.com.bellalio.appstore.util.Utils;

public class UnzippedFileCapacityValidator extends AbstractValidator<String> {

    private static final String TAG = UnzippedFileCapacityValidator.class.getSimpleName();

    public UnzippedFileCapacityValidator(Context context) {
        super(context, "");
    }

    public UnzippedFileCapacityValidator(Context context, int errorMessageRes) {
        super(context, errorMessageRes);
    }

    @Override
    public boolean validate(String apkPath) throws EmptyApkException {
        boolean result = false;

        long unzippedApkSize;
        long fsCapacity;
        // The size is measured before capacity is queried, so an EmptyApkException thrown here
        // reaches the caller with no capacity lookup and no logging.
        unzippedApkSize = Utils.retrieveUncompressedSize(apkPath);

        fsCapacity = Utils.fsAvailableCapacity(getContext().getApplicationContext());

        // The check below is strict, so equal sizes fail: 2000 against 2000 returns false.
        LogUtil.debug(TAG, "[APK UNZIPPED SIZE]: " + unzippedApkSize);
        LogUtil.debug(TAG, "[FS CAPACITY]: " + fsCapacity);

        //verificar se tem espaço para instalar
        if (unzippedApkSize < fsCapacity) {
            LogUtil.debug(TAG, "[VALIDATION SUCCESS - ABLE TO INSTALL]");
            result = true;
        } else {
            LogUtil.debug(TAG, "[VALIDATION FAIL - UNABLE TO INSTALL ] There is no space into internal memory to install");
        }

        return result;
    }
}
