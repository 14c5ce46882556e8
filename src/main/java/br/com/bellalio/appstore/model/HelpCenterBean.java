package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Options offered by the report-error screen, as the service returns them: each one has the text
 * shown to the user and the code sent back with the report.
 */
public class HelpCenterBean implements Serializable {

    /**
     * Kept fixed so serialized copies still read back; changing it breaks them.
     */
    private static final long serialVersionUID = -5211396083326862711L;

    @SerializedName("listItem")
    private List<Item> listItem;

    /**
     * Never null: a payload without "listItem" gives an empty list.
     */
    public List<Item> getListItem() {
        // The empty list is stored, so later calls return the same list and anything added through
        // it is kept.
        if (listItem == null) {
            listItem = new ArrayList<>();
        }
        return listItem;
    }

    /**
     * One option of the list.
     */
    public static class Item implements Serializable {

        private static final long serialVersionUID = 4622915092476335807L;

        @SerializedName("option")
        private String option;

        /**
         * Sent back with the report; null when the item has no "code" key.
         */
        @SerializedName("code")
        private String code;

        public String getOption() {
            return option;
        }

        public String getCode() {
            return code;
        }
    }
}
