/* Stand-in for Splunk Mint's MintLogLevel (log level of the Mint crash reporting service, not available here). */
package com.splunk.mint;

public enum MintLogLevel {
    Error
}
