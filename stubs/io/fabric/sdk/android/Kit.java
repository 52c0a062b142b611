// Stand-in for Fabric (discontinued), not the real SDK.
package io.fabric.sdk.android;

public abstract class Kit<Result> {
}
