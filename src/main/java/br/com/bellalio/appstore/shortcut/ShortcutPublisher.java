/*
 * Contract for publishing a shortcut from an intent, and for the two checks that decide whether a
 * package qualifies.
 */
package br.com.bellalio.appstore.shortcut;

import android.content.Intent;

import br.com.bellalio.appstore.model.MediaBean;

public interface ShortcutPublisher {

    void publishShortcut(Intent intent);

    boolean mediaIsInLocalDatabase(MediaBean media);

    boolean packageNameStartsWith(String packageName);
}
