/*
 * Declares an empty class named Base64 with no fields or methods.
 */
package yw.wemet.ngageapp;

public class Base64 {

}
