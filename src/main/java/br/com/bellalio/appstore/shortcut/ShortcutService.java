/*
 * Thin wrapper that builds the shortcut image URL for a package and hands creation and
 * package-name extraction to ShortcutUtils.
 */
package br.com.bellalio.appstore.shortcut;

import android.content.Context;
import android.content.Intent;

public class ShortcutService {

    public ShortcutService() {
    }

    public void createShortcutFromUrl(Context context, String packageName) {
        ShortcutUtils.createShortcutFromUrl(context, ShortcutUrl.get(context, packageName), packageName);
    }

    public String getPackageName(Intent data) {
        return ShortcutUtils.getPackageName(data);
    }
}
