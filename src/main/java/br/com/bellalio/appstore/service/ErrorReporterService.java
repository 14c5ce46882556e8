/*
 * Contract for sending an error report given as a map from string keys to string values.
 */
package br.com.bellalio.appstore.service;

import java.util.Map;

public interface ErrorReporterService {

    void sendReport(Map<String, String> map);
}
