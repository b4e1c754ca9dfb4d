/*
 * Declares an empty public class with no fields or methods.
 */
package cc.dorleno.jsfb;

public class Wow3DES {
}
