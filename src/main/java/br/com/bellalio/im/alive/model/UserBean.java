/*
 * User identity inside the payload: a trusted and an untrusted MSISDN plus a type string. A
 * non-empty trusted MSISDN is what HttpClient counts as a logged-in user having been sent.
 */
package br.com.bellalio.im.alive.model;

public class UserBean {

	private String msisdnTrusted;

	private String msisdnUntrusted;
    private String type;


	public UserBean setMsisdnTrusted(String msisdnTrusted) {
		this.msisdnTrusted = msisdnTrusted;

		return this;
	}

	public UserBean setMsisdnUntrusted(String msisdnUntrusted) {
		this.msisdnUntrusted = msisdnUntrusted;

		return this;
	}


	public String getMsisdnTrusted() {
	    return msisdnTrusted;
    }

    public String getMsisdnUntrusted() {
	    return msisdnUntrusted;
    }

    public String getType() {
        return type;
    }

    /**
     * Unlike the MSISDN setters, this one returns nothing, so it cannot be chained.
     */
    public void setType(String type) {
        this.type = type;
    }
}
