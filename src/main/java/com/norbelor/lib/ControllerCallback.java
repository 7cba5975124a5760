package com.norbelor.lib;

/**
 * A listener the controller can be given; it has no notices yet.
 */
interface ControllerCallback {
}
