/*
 * Holds a map from string keys to media lists and returns one list for a given key.
 */
package br.com.bellalio.appstore.events;

import br.com.bellalio.appstore.model.MediaBean;

import java.util.List;
import java.util.Map;

public class MyAppsMediaLoadEvent {

    Map<String, List<MediaBean>> mediaMap;

    public MyAppsMediaLoadEvent(Map<String, List<MediaBean>> mediaMap) {
        this.mediaMap = mediaMap;
    }

    /**
     * Returns null for a key that is not in the map, and throws NullPointerException if the map
     * itself is null.
     */
    public List<MediaBean> getMediaListByKey(String key) {
        return this.mediaMap.get(key);
    }
}
