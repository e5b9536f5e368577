package com.callebex.security.GameGuard;

/**
 * Empty public class with no fields, methods or constructors.
 */
public class PutYourHandsUp {
}
