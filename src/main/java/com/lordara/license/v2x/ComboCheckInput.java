/*
 * Combo input that keeps, for each item added through addEntry, a value string in a map keyed by
 * the item text. It also records a selected item and an auto-focus flag. The two-argument
 * constructor builds the maps first, then calls setValue.
 */
package com.lordara.license.v2x;

import com.lordara.license.cons.Combo;

import java.util.HashMap;

/**
 * 항목별 값을 함께 보관하는 콤보 형태의 입력 컴포넌트.
 */
class ComboCheckInput extends Combo {
    HashMap items2 = null;
    HashMap values = null;
    String selected = null;
    boolean autoFocus = false;

    public ComboCheckInput(String label) {
        super(label); 
        items2 = new HashMap();
        values = new HashMap();
    }

    public ComboCheckInput(String label, String value) {
        this(label);
        setValue(value);
    }

    public void addEntry(String item, String value) {
        super.addItem(item);
        // Adding the same item text twice replaces its earlier value, because the map holds one
        // value per key.
        values.put(item, value);
    }
    
    public void setAutoFocus(boolean focus) {
        autoFocus = focus;
    }

    public void setSelected(String selected) {
        addItem(selected); 
        this.selected = selected;
    }
}
