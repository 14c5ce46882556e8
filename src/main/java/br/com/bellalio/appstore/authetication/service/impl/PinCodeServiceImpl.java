/*
 * Joins user and password with a colon, Base64-encodes the bytes and trims the result; if encoding
 * throws an IOException, it logs the error and returns an empty string.
 */
package br.com.bellalio.appstore.authetication.service.impl;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.auth.utils.Base64;
import br.com.bellalio.appstore.authetication.service.PinCodeService;

import java.io.IOException;

public class PinCodeServiceImpl implements PinCodeService {

    private static final String TAG = PinCodeServiceImpl.class.getName();


    @Override
    public String encodePinCode(String user, String password) {
        String usuarioESenha = user + ":" + password;
        String codificacao = "";

        try {
            // getBytes uses the platform default charset.
            codificacao = Base64.encodeBytes(usuarioESenha.getBytes(), 1).trim();
        } catch (IOException e) {
            LogUtil.error(TAG, "Erro ao fazer encode dos dados na Base64!");
        }

        return codificacao;
    }

}
