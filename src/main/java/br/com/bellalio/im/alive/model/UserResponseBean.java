/*
 * Serializable wrapper exposing one UserBean through a getter, with no setter.
 */
package br.com.bellalio.im.alive.model;

import java.io.Serializable;

public class UserResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private UserBean userBean;

    public UserBean getUserBean() {
        return userBean;
    }

}
