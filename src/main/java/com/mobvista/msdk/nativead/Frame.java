package com.mobvista.msdk.nativead;

/**
 * A group of campaigns shown together; no loader of the wall makes one.
 */
public class Frame {
}
