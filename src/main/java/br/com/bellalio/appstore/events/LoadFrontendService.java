/*
 * Carries one FrontendBean in a final field that the constructor sets and getFrontendBean returns
 * unchanged.
 */
package br.com.bellalio.appstore.events;

import br.com.bellalio.appstore.model.FrontendBean;

public class LoadFrontendService {

    private final FrontendBean frontendBean;

    public LoadFrontendService(FrontendBean frontendBean) {
        this.frontendBean = frontendBean;
    }

    public FrontendBean getFrontendBean() {
        return frontendBean;
    }

}
