/*
 * Holds one mutable global enabled switch, on by default.
 */
package symeto.appdataanalysis.util;

public final class Config {
    //  全局开关标记
    public static boolean enabled = true;
}
