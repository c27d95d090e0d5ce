/*
 * Declares an empty class with no fields or methods.
 */
package com.zentefen.sparker;

public class Utilities
{
}
