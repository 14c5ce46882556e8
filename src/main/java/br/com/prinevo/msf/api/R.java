package br.com.prinevo.msf.api;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    private R (){}
}
