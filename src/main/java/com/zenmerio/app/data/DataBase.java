/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.zenmerio.app.data;

public abstract class DataBase {}
