/*
 * Answers permission questions by combining a per-permission request count kept in
 * DeviceRepository with Android's runtime permission APIs. The count only grows through
 * incrementPermissionRequestCount, so callers must call it on each request for isFirstRequest and
 * hasMarkedNeverAskAgain to give meaningful answers. Grant checks use the application context and
 * need no Activity; only the rationale check needs one.
 */
package br.com.bellalio.appstore.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.mediadetails.repository.DeviceRepository;
import br.com.bellalio.appstore.service.PermissionService;

public class PermissionServiceImpl implements PermissionService {

    private DeviceRepository deviceRepository;

    public PermissionServiceImpl(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Override
    public boolean isFirstRequest(String permissionName) {
        // A count of 0 or 1 means the permission was requested at most once.
        return (deviceRepository.getCountPermission(permissionName) <= 1);
    }

    @Override
    public boolean hasMarkedNeverAskAgain(Activity activity, String permissionName) {
        // shouldShowRequestPermissionRationale also returns false before the first request, so the
        // count check excludes that case. A permission counts as never-ask-again only when it was
        // requested at least twice, no rationale is to be shown, and it is not granted.
        return !isFirstRequest(permissionName) &&
               !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName) &&
               !isPermissionGranted(permissionName);
    }

    @Override
    public int getRequestCount(String permissionName) {
        return deviceRepository.getCountPermission(permissionName);
    }

    @Override
    public boolean isPermissionGranted(String permission) {
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(getContext(), permission);
    }

    @Override
    public void incrementPermissionRequestCount(String permissionName) {
        deviceRepository.incrementPermissionRequestCount(permissionName);
    }

    private Context getContext() {
        return AppStoreApplication.getInstance().getApplicationContext();
    }
}
