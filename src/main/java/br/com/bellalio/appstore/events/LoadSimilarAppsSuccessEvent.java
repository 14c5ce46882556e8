package br.com.bellalio.appstore.events;

import br.com.bellalio.appstore.model.MediaBean;

import java.util.List;

/**
 * Evento a ser notificado quando os apps similares
 * são carregados com sucesso.
 *
 * Responsabilidades:
 * Definir os dados para serem exibido na página.
 */
public class LoadSimilarAppsSuccessEvent {

    /**
     * Final reference only; the list itself is shared with the caller and stays mutable.
     */
    private final List<MediaBean> similarApps;

    public LoadSimilarAppsSuccessEvent(List<MediaBean> similarApps) {
        this.similarApps = similarApps;
    }

    public List<MediaBean> getSimilarApps() {
        return similarApps;
    }

}
