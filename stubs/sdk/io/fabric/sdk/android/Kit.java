/* Stand-in for Fabric's Kit (base type of the Fabric services such as Crashlytics and Answers; the service is not available here): a plain marker class. */
package io.fabric.sdk.android;

public abstract class Kit {
}
