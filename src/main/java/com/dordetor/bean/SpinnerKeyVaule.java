/*
 * Key and label pair for spinner items; toString returns only the label, so an adapter that
 * renders items by toString shows the label.
 */
package com.dordetor.bean;

public class SpinnerKeyVaule {

    private int Key;
    private String Value = "";

    public SpinnerKeyVaule() {
        Key = 0;
        Value = "";
    }

    /**
     * A null val is stored as is, so toString can then return null.
     */
    public SpinnerKeyVaule(int key, String val) {
        Key = key;
        Value = val;
    }


    @Override
    public String toString() {
        return Value;

    }

    public int GetKey() {
        return Key;
    }

    public String GetValue() {
        return Value;
    }
}
