package io.fabric.sdk.android;

/** Stand-in for Fabric's Kit (Fabric is not served): one SDK that Fabric starts. */
public abstract class Kit {
    public abstract String getIdentifier();
}
