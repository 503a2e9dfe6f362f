/*
 * Base for tests whose subclasses report through satisfied() whether they currently hold.
 */
package com.calnovio.ajl;

public abstract class Condition {
    public abstract boolean satisfied();
}
