/*
 * Stand-in for the legacy AdMob SDK's ad request (com.google.ads.AdRequest; retired, served by no
 * package registry). It carries nothing: no ad is ever fetched.
 */
package com.google.ads;

public class AdRequest {
}
