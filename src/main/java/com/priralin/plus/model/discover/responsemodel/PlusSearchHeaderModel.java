/*
 * Holds one header string, set once in the constructor and read back through getHeader.
 */
package com.priralin.plus.model.discover.responsemodel;

public class PlusSearchHeaderModel {

    private String header;

    public PlusSearchHeaderModel(String header) {
        this.header = header;
    }

    public String getHeader() {
        return header;
    }

}
