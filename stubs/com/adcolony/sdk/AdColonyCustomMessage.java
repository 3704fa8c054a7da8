// Stand-in for AdColony's custom message (AdColony is not served here); nothing reads it.
package com.adcolony.sdk;

public class AdColonyCustomMessage {
}
