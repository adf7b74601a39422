/*
 * Holds one process-wide mutable switch, enabled, which starts true.
 */
package android.helper;

// 全局开关配置
public final class FeatureFlags {
    public static boolean enabled = true;
}
