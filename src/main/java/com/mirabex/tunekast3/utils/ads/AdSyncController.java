/*
 * A Guice singleton with no members, so each injector provides one shared, empty instance.
 */
package com.mirabex.tunekast3.utils.ads;

import com.google.inject.Singleton;

@Singleton
public class AdSyncController {
}
