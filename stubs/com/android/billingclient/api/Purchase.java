package com.android.billingclient.api;

/**
 * Stand-in for Google Play billing's record of a purchase; the game reads none of its members.
 */
public class Purchase {
}
