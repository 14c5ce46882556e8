/*
 * Holds the id, display name and flag drawable resource id of one group row, and orders rows
 * alphabetically by name.
 */
package br.com.bellalio.appstore.adapter;

import android.text.TextUtils;

public class FrontendGroupAdapterObject implements Comparable<FrontendGroupAdapterObject> {

    private String id;
    private String name;
    private int flagResId;

    public FrontendGroupAdapterObject(String id, String name, int flagResId) {
        this.id = id;
        this.name = name;
        this.flagResId = flagResId;
    }
    public String getId(){
        return id;
    }

    public String getName(){
        return name;
    }

    public int getFlagResId(){
        return flagResId;
    }

    public boolean isEmpty() {
        return getFlagResId() != 0 && TextUtils.isEmpty(getName()) && TextUtils.isEmpty(getId());
    }

    @Override
    public int compareTo(FrontendGroupAdapterObject o) {
        // String.compareTo compares UTF-16 code units, so case matters: "Zeta" sorts before
        // "alpha" because uppercase letters come first.
        return name.compareTo(o.getName());
    }
}
