package br.com.bellalio.log;

public final class R {
    private R() {
    }
}
