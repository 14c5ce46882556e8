/*
 * Event object that carries a seconds value as a string, read back through getStrSeconds.
 */
package br.com.bellalio.appstore.authetication.events;

public class RequestSMSError401Event {
	
	String srtSeconds;
	
	public RequestSMSError401Event(String srtSeconds){
		this.srtSeconds = srtSeconds;
	}
	
	public String getStrSeconds(){
		return srtSeconds;
	}
}
