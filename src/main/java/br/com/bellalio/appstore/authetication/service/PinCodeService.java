package br.com.bellalio.appstore.authetication.service;

/**
 * Servicos para manipulacao do PIN
 */
public interface PinCodeService {
    /**
     * Builds the PIN value sent for a given msisdn.
     */
    String encodePinCode(String pin, String msisdn);
}
