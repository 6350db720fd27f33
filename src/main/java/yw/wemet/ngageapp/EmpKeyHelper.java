/*
 * A plain mutable holder with a no-argument constructor, filled field by field through its
 * setters. Every field stays null until its setter runs, so a reader must expect null for any key
 * that was never set.
 */
package yw.wemet.ngageapp;

/**
 * The keys of one employee as Chat_Db_Helper.getEmpData reads them: the employee's key pair and
 * the admin key that decrypts the private key.
 */
public class EmpKeyHelper {

    private String emp_id;
    private String email;
    private String emp_PrKey;
    private String emp_PbKey;
    private String adminKey;

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmp_PrKey(String emp_PrKey) {
        this.emp_PrKey = emp_PrKey;
    }

    public String getEmp_PbKey() {
        return emp_PbKey;
    }

    public void setEmp_PbKey(String emp_PbKey) {
        this.emp_PbKey = emp_PbKey;
    }

    public void setAdminKey(String adminKey) {
        this.adminKey = adminKey;
    }
}
