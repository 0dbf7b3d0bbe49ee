// Stand-in for the Flurry Analytics public API (not served): the consent an app hands to the SDK.
package com.flurry.android;

public abstract class Consent {
}
