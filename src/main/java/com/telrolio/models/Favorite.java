/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.telrolio.models;

public class Favorite {
}
