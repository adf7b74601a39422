package android.framework;

/**
 * Base of the framework's helper classes.
 */
public class C {
}
