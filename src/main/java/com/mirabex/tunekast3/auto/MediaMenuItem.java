/*
 * An empty serializable type with no fields or behavior.
 */
package com.mirabex.tunekast3.auto;

import java.io.Serializable;

public class MediaMenuItem implements Serializable {
}
