/*
 * Same shape as LoadFrontendService: one final FrontendBean set at construction and read back
 * through getFrontendBean.
 */
package br.com.bellalio.appstore.events;

import br.com.bellalio.appstore.model.FrontendBean;

public class LoadFrontendSuccess {

    private final FrontendBean frontendBean;

    public LoadFrontendSuccess(FrontendBean frontendBean) {
        this.frontendBean = frontendBean;
    }

    public FrontendBean getFrontendBean() {
        return frontendBean;
    }

}
