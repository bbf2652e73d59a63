/*
 * Base for validators: subclasses check text against an empty flag and expose a label.
 */
package com.priralin.plus.customview;

public abstract class Validator {
    protected String label;

    public abstract boolean validate(CharSequence cs, boolean empty);

    public String getLabel() {
        return label;
    }
}
