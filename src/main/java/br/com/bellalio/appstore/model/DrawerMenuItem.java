/*
 * Wraps one public integer, textId, given at construction and changeable afterwards.
 */
package br.com.bellalio.appstore.model;

public class DrawerMenuItem {

    public int textId;

    public DrawerMenuItem(int textId) {
        this.textId = textId;
    }
}
