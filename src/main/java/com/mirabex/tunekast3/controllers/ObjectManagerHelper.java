/*
 * An injectable singleton that carries no state or behavior.
 */
package com.mirabex.tunekast3.controllers;

import com.google.inject.Singleton;

@Singleton
public class ObjectManagerHelper {
}
