/* Stand-in for PiracyChecker's display modes (see PiracyChecker). */
package com.github.javiersantos.piracychecker.enums;

public enum Display {
    DIALOG,
    ACTIVITY
}
