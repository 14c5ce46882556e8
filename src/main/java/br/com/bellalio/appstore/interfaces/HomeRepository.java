/*
 * Storage contract for home data and the user: validating home JSON, saving and recovering the
 * home, and persisting and loading the user.
 */
package br.com.bellalio.appstore.interfaces;

import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.model.UserBean;

public interface HomeRepository {
    boolean hasReceivedFrontend();

    boolean saveHome(HomeBean homeBean);

    boolean isHomeValid(String json);

    HomeBean recoverHome();

    String recoverUserId();

    boolean persistUser(UserBean userBean);

    UserBean recoverUser();

    UserBean loadStateUser();
}
