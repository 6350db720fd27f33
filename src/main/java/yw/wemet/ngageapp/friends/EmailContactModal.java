/*
 * Plain public fields for one address and its key, with no checks or defaults.
 */
package yw.wemet.ngageapp.friends;

/**
 * One e-mail address of a server contact with the public key that goes with it, as the contact
 * JSON carries it.
 */
public class EmailContactModal {
    public String email;
    public String public_key;
}
