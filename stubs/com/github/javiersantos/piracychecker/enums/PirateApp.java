/* Stand-in for PiracyChecker's pirate app record (see PiracyChecker); none is ever found. */
package com.github.javiersantos.piracychecker.enums;

public class PirateApp {
}
