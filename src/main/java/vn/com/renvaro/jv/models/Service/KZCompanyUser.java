/*
 * Pairs an id with a name; toString yields only the name, so a text conversion shows it.
 */
package vn.com.renvaro.jv.models.Service;

public class KZCompanyUser {
    public int id;
    public String name;

    @Override
    public String toString(){
        return this.name;
    }
}
