package br.com.bellalio.appstore.model;

import android.content.Context;

import br.com.prinevo.device.api.DeviceDataVO;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.interfaces.HomeRepository;
import br.com.bellalio.appstore.interfaces.frontend.FrontendService;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.annotations.SerializedName;

/**
 * Firebase registration of this install: the push token with the device, the user and the
 * selected frontend it belongs to. It is the JSON body posted to the register-firebase URL and
 * the copy kept in preferences (FirebaseUtils), so it holds only plain values: the constructor
 * reads them from the services once, and keeps no reference to them.
 */
public class FirebaseBean {

    /**
     * Static, so Gson leaves it out of both the posted JSON and the saved copy.
     */
    private static final String TAG = FirebaseBean.class.getSimpleName();

    @SerializedName("firebaseRegistrationId")
    private String firebaseRegistrationId;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("userId")
    private String userId;

    @SerializedName("frontend")
    private String frontend;

    @SerializedName("packageName")
    private String packageName;

    /**
     * Whether this registration reached the server; kept with the saved copy.
     */
    @SerializedName("sent")
    private boolean sent;

    /**
     * A null argument leaves only its own field null instead of failing the construction.
     */
    public FirebaseBean(Context context, HomeRepository homeRepository, DeviceDataVO deviceDataVO,
                        FrontendService frontendService) {
        this.firebaseRegistrationId = readToken();
        this.packageName = context != null ? context.getPackageName() : null;
        this.deviceId = deviceDataVO != null ? deviceDataVO.getDeviceId() : null;
        // recoverUserId answers "" when nobody is signed in.
        this.userId = homeRepository != null ? homeRepository.recoverUserId() : null;
        FrontendBean selectedFrontend = frontendService != null ? frontendService.recoverSelectedFrontend() : null;
        // Only the frontend's id is kept, not the FrontendBean itself.
        this.frontend = selectedFrontend != null ? selectedFrontend.getId() : null;
        // A new registration always starts unsent; setSent records the outcome later.
        this.sent = false;
    }

    /**
     * The current push token, or null when Firebase cannot give one (FirebaseUtils then sends
     * nothing).
     */
    private static String readToken() {
        try {
            // getInstance throws when no Firebase app is initialized. The catch turns that, and
            // any other failure, into a null token.
            return FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            LogUtil.error(TAG, "Could not read the Firebase token", e);
            return null;
        }
    }

    public String getFirebaseRegistrationId() {
        return firebaseRegistrationId;
    }

    public String getFrontend() {
        return frontend;
    }

    public boolean hasBeenSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }
}
