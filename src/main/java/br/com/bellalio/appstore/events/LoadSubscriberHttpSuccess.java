package br.com.bellalio.appstore.events;

import br.com.bellalio.appstore.model.HomeBean;

/**
 * Evento a ser notificado quando o retorno é 200 e solicitado CRM
 *
 * Responsabilidades:
 * Retornar HomeBean
 */
public class LoadSubscriberHttpSuccess {

    /**
     * Carries the home data from a 200 response; the reference is final.
     */
    private final HomeBean homeBean;

    public LoadSubscriberHttpSuccess(HomeBean homeBean) {
        this.homeBean = homeBean;
    }

    public HomeBean getHomeBean() {
        return homeBean;
    }

}
