// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad service.
package com.facebook.ads;

public class NativeAd {
}
