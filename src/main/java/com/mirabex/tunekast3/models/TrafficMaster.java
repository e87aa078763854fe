/*
 * An empty serializable type with no fields or methods.
 */
package com.mirabex.tunekast3.models;

import java.io.Serializable;

public class TrafficMaster implements Serializable {
}
