/* Stand-in for PiracyChecker's errors (see PiracyChecker). */
package com.github.javiersantos.piracychecker.enums;

public enum PiracyCheckerError {
    NOT_LICENSED
}
