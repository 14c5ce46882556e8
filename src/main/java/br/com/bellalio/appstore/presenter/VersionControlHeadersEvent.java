/*
 * Carries version control headers over the Otto bus to the splash presenter, which passes them to
 * the view's runVersionControl.
 */
package br.com.bellalio.appstore.presenter;

import br.com.bellalio.appstore.model.VersionControlHeaders;

public class VersionControlHeadersEvent {

    private VersionControlHeaders versionControlHeaders;

    public VersionControlHeadersEvent(VersionControlHeaders versionControlHeaders) {
        this.versionControlHeaders = versionControlHeaders;
    }

    public VersionControlHeaders getVersionControlHeaders() {
        return versionControlHeaders;
    }
}
