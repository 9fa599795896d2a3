/*
 * Empty class with no fields or methods.
 */
package com.rensavio.android.data.db.dao;

public class PlaceholderDao {}
