/*
 * Holds one public, mutable static string with the developer page address.
 */
package wink.brain.test.prank.utils;

public class DeveloperLinks {
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=SampleStudio";
 }
