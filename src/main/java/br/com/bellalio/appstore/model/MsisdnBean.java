/*
 * Carries a phone number (MSISDN) in two forms: the plain form, and the form sent to the server.
 * The sent form is RC4-encrypted when the app configuration enables encryption and otherwise
 * equals the plain form. MsisdnBeanBuilder joins DDI, DDD and number and decides on encryption.
 * getJson and getMsisdnBeanJson wrap the sent form in MsidnBeanRequest, while the SMS
 * authorization header uses the plain form. Parcelable support lets the bean move between Android
 * components.
 */
package br.com.bellalio.appstore.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.prinevo.security.RC4Encryptor;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.auth.utils.Base64;

import com.google.gson.Gson;

import java.io.IOException;

public class MsisdnBean implements Parcelable {

	private static final String TAG = MsisdnBean.class.getSimpleName();
	public static final String INVALID_TOKEN_DATA_ENCODE_ERROR = "INVALID-TOKEN-DATA-ENCODE-ERROR";

	private final String mMsisdn;

	private final String encryptedMsisdn;

	/**
	 * Used when no encryption applies, so both forms hold the same string.
	 */
	public MsisdnBean(String msisdn) {
		this.mMsisdn = msisdn;
		this.encryptedMsisdn = msisdn;
	}

	private MsisdnBean(String msisdnNonEncrypted, String msisdnEncrypted) {
		this.mMsisdn = msisdnNonEncrypted;
		this.encryptedMsisdn = msisdnEncrypted;
	}

	public String getMsisdnValue() {
		return mMsisdn;
	}

	public String getJson() {
		return new Gson().toJson(new MsidnBeanRequest(encryptedMsisdn));
	}

	/**
	 * Returns a {@link MsidnBeanRequest} which contains the encrypted MSISDN, if encryption is enabled
	 * @return a {@link MsidnBeanRequest}
	 */
	public MsidnBeanRequest getMsisdnBeanJson() {
		return new MsidnBeanRequest(encryptedMsisdn);
	}

	/**
	 * Creates the SMS authorization token based on a String token
	 *
	 * @param msisdnSmsAuthorizationToken The authorization token
	 * @return The header to be used on the request
	 */
	public String generateMsisdnSmsAuthorizationTokenHeader(String msisdnSmsAuthorizationToken) {
		// The header is "SMS " followed by the Base64 of msisdn:token. For example, number
		// 5511912345678 with token abc encodes the text 5511912345678:abc. getBytes uses the
		// platform default charset.
		final String msisdnSMSAuthorizationTokenPreEncoded = mMsisdn + ":" + msisdnSmsAuthorizationToken;
		try {
			final String msisdnSMSAuthorizationTokenEncoded = Base64.encodeBytes(msisdnSMSAuthorizationTokenPreEncoded.getBytes(), 1).trim();
			return "SMS " + msisdnSMSAuthorizationTokenEncoded;
		} catch (IOException e) {
			LogUtil.error(TAG, "Erro ao fazer encode dos dados na Base64!");
			// On an encoding failure the caller gets this marker constant instead of a header, and
			// can tell the two apart by comparing against INVALID_TOKEN_DATA_ENCODE_ERROR.
			return INVALID_TOKEN_DATA_ENCODE_ERROR;
		}
	}

	public static class MsisdnBeanBuilder {

		private String mDDI;
		private String mDDD;
		private String mPhoneNumber;

		public MsisdnBeanBuilder withDDI(String DDI) {
			this.mDDI = DDI;
			return this;
		}

		public MsisdnBeanBuilder withDDD(String DDD) {
			this.mDDD = DDD;
			return this;
		}

		public MsisdnBeanBuilder withPhoneNumber(String phone) {
			this.mPhoneNumber = phone;
			return this;
		}

		/**
		 * Builds the {@link MsisdnBean} based on the information provided.
		 *
		 * @return the new {@link MsisdnBean} object instance.
		 */
		public MsisdnBean buildMsisdn() {

			// DDI and phone number must both be non-null and non-empty, otherwise
			// IllegalStateException is thrown before anything is built.
			if (!isDDIValid() || !isPhoneNumberValid()) {
				throw new IllegalStateException("You should fill all fields in order to create a valid MSISDN ");
			}

			// Parts are concatenated with no separator, e.g. DDI 55, DDD 11 and number 912345678
			// give 5511912345678.
			final String msisdnPreEncryption = mDDI + mDDD + mPhoneNumber;

			// The configuration flag is read at build time, so a bean built earlier keeps the form
			// chosen then, even if the flag changes later.
			if (needToEncrypt()) {
				final String msisdnEncrypted = RC4Encryptor.encrypt(msisdnPreEncryption);
				return new MsisdnBean(msisdnPreEncryption, msisdnEncrypted);
			} else {
				return new MsisdnBean(msisdnPreEncryption);
			}

		}

		boolean isDDIValid() {
			return mDDI != null && !mDDI.isEmpty();
		}

		boolean isPhoneNumberValid() {
			return mPhoneNumber != null && !mPhoneNumber.isEmpty();
		}

		private boolean needToEncrypt() {
			return AppStoreApplication.getInstance().getConfigurationRepository().cryptorIsEnable();
		}

	}

	public static final Parcelable.Creator<MsisdnBean> CREATOR = new Parcelable.Creator<MsisdnBean>() {

		@Override
		public MsisdnBean createFromParcel(Parcel source) {
			return new MsisdnBean(source);
		}

		@Override
		public MsisdnBean[] newArray(int size) {
			return new MsisdnBean[size];
		}

	};

	/**
	 * Reads the two strings in the order writeToParcel writes them, plain form then sent form.
	 * Changing one order without the other swaps the values.
	 */
	protected MsisdnBean(Parcel in) {
		this.mMsisdn = in.readString();
		this.encryptedMsisdn = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mMsisdn);
		dest.writeString(this.encryptedMsisdn);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Gson turns this into an object with a single msisdn field holding the sent form.
	 */
	public class MsidnBeanRequest {
		private String msisdn;

		public MsidnBeanRequest(String msisdnEncrypted) {
			this.msisdn = msisdnEncrypted;
		}

		public String getMsisdn() {
			return msisdn;
		}

		public void setMsisdn(String msisdnEncrypted) {
			this.msisdn = msisdnEncrypted;
		}
	}
}
