/*
 * A Guice singleton with no fields or methods; each injector shares one instance.
 */
package com.mirabex.tunekast3.utils;

import com.google.inject.Singleton;

@Singleton
public class MirabexHttpUtils {
}
