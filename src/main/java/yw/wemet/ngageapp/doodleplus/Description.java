/*
 * Empty serializable type with no fields or behaviour of its own.
 */
package yw.wemet.ngageapp.doodleplus;

import java.io.Serializable;

public class Description implements Serializable{
	
}
