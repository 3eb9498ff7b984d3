/*
 * Name/value pair with a flag telling whether it is already encoded; the two-argument constructor
 * leaves that flag false.
 */
package api.request.body;

/**
 * 一组名值对,主要就是判断有没有编码
 *
 */
public class FormPair {
    public boolean encoded;
    public String name;
    public String value;

    public FormPair(String name, String value) {
        this.name = name;
        this.value = value;
        this.encoded = false;
    }

    public FormPair(String name, String value, boolean encoded) {
        this.name = name;
        this.value = value;
        this.encoded = encoded;
    }
}
