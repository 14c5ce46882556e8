/*
 * Declares a single query for whether the current user is subscribed.
 */
package br.com.bellalio.appstore.mediadetails.service;

public interface UserService {

    boolean isUserSubscribed();
}
