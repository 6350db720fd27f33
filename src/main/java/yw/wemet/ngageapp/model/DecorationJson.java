/*
 * Adds nothing to AssetInfo and only gives decoration assets their own type.
 */
package yw.wemet.ngageapp.model;

public class DecorationJson extends AssetInfo {

}
