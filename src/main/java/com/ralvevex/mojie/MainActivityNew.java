/*
 * Declares an empty class with no fields or methods.
 */
package com.ralvevex.mojie;

public class MainActivityNew  {
}
