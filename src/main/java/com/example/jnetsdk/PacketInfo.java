/*
 * Declares an empty class with no fields or methods.
 */
package com.example.jnetsdk;

public class PacketInfo {
}
