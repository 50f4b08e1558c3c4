/*
 * Stand-in for the customprogress library's Type (not served here): the animation styles that the
 * screens ask for.
 */
package com.fevziomurtekin.customprogress;

public enum Type {
    WEDGES
}
