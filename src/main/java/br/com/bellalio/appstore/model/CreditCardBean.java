/*
 * Models a stored payment card together with the error from its last operation. The JSON
 * constructor copies fields from org.json keys, some of them renamed (ccId to cardId, lastNumber
 * to lastNumbers). getLastNumbersOvershadowed builds a masked display string from the brand and
 * the last digits, and getJson serializes the bean back with Gson, using the Java field names as
 * keys.
 */
package br.com.bellalio.appstore.model;

import br.com.bellalio.appstore.constants.Constants;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardBean implements Serializable {

    private static final long serialVersionUID = 1749126881399761644L;

    private String            cardId;
    
    private String            walletId;

    private String            brand;

    private String            number;

    private int               month;

    private int               year;

    private boolean           cardDefault;
    
    private String            lastNumbers;
    
    private String            cvv;
    
    private String errorMessage;
    
    private int errorCode;
    
    public CreditCardBean() {
        
    }
    
    /**
     * A null json leaves all fields at their defaults. Missing keys give empty strings, 0 for
     * month, year and errorCode, and false for cardDefault, so an absent errorCode reads the same
     * as an explicit 0.
     */
    public CreditCardBean(final JSONObject json) throws JSONException {
        if (json != null) {
            this.cardId = json.optString("ccId");
            this.walletId = json.optString("walletId");
            this.brand = json.optString("brand");
            this.number = json.optString("number");
            this.month = json.optInt("month");
            this.year = json.optInt("year");
            this.cardDefault = json.optBoolean("cardDefault");
            this.lastNumbers = json.optString("lastNumber");
            this.cvv = json.optString("cvv");
            this.errorMessage = json.optString("errorMessage");
            this.errorCode = json.optInt("errorCode");
        }
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
    
    public String getWalletId() {
        return walletId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public boolean isCardDefault() {
        return cardDefault;
    }

    public void setCardDefault(boolean cardDefault) {
        this.cardDefault = cardDefault;
    }

    public String getLastNumbers() {
        return lastNumbers;
    }

    public void setLastNumbers(String lastNumbers) {
        this.lastNumbers = lastNumbers;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	/**
	 * brand must not be null, or equalsIgnoreCase throws NullPointerException; a bean built from
	 * JSON has at least an empty brand. An Amex match gets groups of 4 and 6 bullets plus one more
	 * bullet before the digits; any other brand gets three groups of 4. For example, a non-Amex
	 * card with lastNumbers 1234 shows twelve bullets in three groups, then 1234.
	 */
	public String getLastNumbersOvershadowed() {
        if (brand.equalsIgnoreCase(Constants.CREDIT_CARD_KEY_AMEX)) {
            return "\u2022 \u2022 \u2022 \u2022   " + "\u2022 \u2022 \u2022 \u2022 \u2022 \u2022   \u2022 " + lastNumbers;
        }
        return "\u2022 \u2022 \u2022 \u2022   "
                + "\u2022 \u2022 \u2022 \u2022   \u2022 \u2022 \u2022 \u2022   " + lastNumbers;
    }

    /**
     * Builds a new Gson on each call, and the TypeToken fixes the serialized type as
     * CreditCardBean. Keys follow the field names, so the output uses cardId and lastNumbers
     * rather than the ccId and lastNumber keys the JSON constructor reads, and Gson leaves out the
     * static serialVersionUID.
     */
    public String getJson(){
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<CreditCardBean>(){}.getType();
        return gson.toJson(this, type);
    }
}
