/*
 * Label whose name is set by the constructor or by setName; no member here assigns lid.
 */
package cn.obnotra.iov.app.webapi.bean;

public class Lables {

    public String lname;
    public String lid;

    public Lables(String name) {

        super();
        lname = name;

    }

    public String getName(){
        return lname;
    }

    public void setName(String name){
        lname = name;
    }
}
