/*
 * Answers questions about the user's login and subscription from the HomeBean that HomeRepository
 * recovers, reading it again on each call. A missing home or user counts as not authenticated and
 * not subscribed.
 */
package br.com.bellalio.appstore.mediadetails.repository;

import br.com.bellalio.appstore.interfaces.HomeRepository;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.model.SubscriptionBean;

public class UserRepository {

	// user state values: 1 = not authenticated, 3 = subscriber
	private static final int STATE_NOT_AUTHENTICATED = 1;
	private static final int STATE_ASSINANTE = 3;

	private HomeRepository homeRepository;


	public UserRepository(HomeRepository homeRepository) {
		this.homeRepository = homeRepository;
	}

	/**
	 * Any state other than 1 counts as authenticated, and subscribers are included.
	 */
	public boolean isAuthenticated() {
		final HomeBean home = homeRepository.recoverHome();
		return home != null && home.user != null && home.user.state != STATE_NOT_AUTHENTICATED;
	}

	/**
	 * Only a subscription status of PENDENTE returns true.
	 */
	public boolean hasPendingSignature() {
		HomeBean home = homeRepository.recoverHome();
		return home != null && home.user != null && home.user.getSubscriptionStatus() == SubscriptionBean.STATUS.PENDENTE;
	}

	/**
	 * Complement of isSubscribed for the same stored home: true for a missing home or user, or any
	 * state other than 3.
	 */
	public boolean isNotSigned() {
		HomeBean home = homeRepository.recoverHome();

		return home == null || home.user == null || home.user.getState() != STATE_ASSINANTE;
	}

    public boolean isSubscribed() {
        HomeBean home = homeRepository.recoverHome();

        return home != null && home.user != null && (STATE_ASSINANTE == home.user.getState());
    }

	/**
	 * Complement of isAuthenticated: true for a missing home or user, or state 1.
	 */
	public boolean isNotAuthenticated() {
		final HomeBean home = homeRepository.recoverHome();
		return home == null || home.user == null || home.user.state == STATE_NOT_AUTHENTICATED;
	}
}
