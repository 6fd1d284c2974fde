// Stand-in for AppLovin MAX (com.applovin.*), an ad service that is not rebuilt: the configuration
// handed to the initialization listener (the project reads nothing from it).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
